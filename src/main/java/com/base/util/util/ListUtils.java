package com.base.util.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.List;

/**
 * Deep-copies a list by writing it to a byte array with Java serialisation and reading it back.
 */
public final class ListUtils {
    private ListUtils() {
    }

    /**
     * Deep copy through serialisation; the list and its elements must be Serializable.
     */
    @SuppressWarnings("unchecked")
    public static <T> List<T> deepCopy(List<T> src) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(src);
            // Closing flushes the stream's internal buffer. Reading the bytes before this could
            // miss the tail.
            out.close();
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()));
            return (List<T>) in.readObject();
        } catch (IOException | ClassNotFoundException e) {
            // A non-serialisable element raises NotSerializableException, which is an IOException,
            // so it surfaces as an unchecked IllegalStateException.
            throw new IllegalStateException(e);
        }
    }
}
