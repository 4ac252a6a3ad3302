/*
 * Pairs a String key with a value of type T. Both are set only in the constructor, and either may
 * be null.
 */
package com.velravex.smartsitegov.bean.base;

public class BaseKVBean<T> {
    private String key;
    private T value;

    public BaseKVBean(String key, T value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public T getValue() {
        return value;
    }
}
