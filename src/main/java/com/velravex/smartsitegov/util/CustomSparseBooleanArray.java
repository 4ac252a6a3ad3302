/*
 * Makes a SparseBooleanArray serializable by writing its entries as a count followed by key and
 * boolean pairs in index order, then reading them back in that same order.
 */
package com.velravex.smartsitegov.util;

import android.util.SparseBooleanArray;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 *
 * 因为SparseBooleanArray不能序列化，需要继承  implements Serializable
 * 父类的键值不会自动序列化，由 writeObject/readObject 逐对写出、读回
 *
 * */
public class CustomSparseBooleanArray extends SparseBooleanArray implements Serializable {

    /**
     * The stream holds the size, then an int key and a boolean for each entry, and readObject must
     * consume exactly this sequence; for example, {3:true, 7:false} writes 2, 3, true, 7, false.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        out.writeInt(size());
        for (int i = 0; i < size(); i++) {
            out.writeInt(keyAt(i));
            out.writeBoolean(valueAt(i));
        }
    }

    private void readObject(ObjectInputStream in) throws IOException {
        int size = in.readInt();
        for (int i = 0; i < size; i++) {
            // put keeps keys sorted, so entries end up in ascending key order.
            put(in.readInt(), in.readBoolean());
        }
    }
}
