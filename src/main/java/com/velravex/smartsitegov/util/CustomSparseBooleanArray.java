package com.velravex.smartsitegov.util;

import android.util.SparseBooleanArray;

import java.io.Serializable;

/**
 *
 * 因为SparseBooleanArray不能序列化，需要继承  implements Serializable
 *
 * */
public class CustomSparseBooleanArray extends SparseBooleanArray implements Serializable {
}
