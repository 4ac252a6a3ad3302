/*
 * Generic envelope of a success flag, a message and a payload of type T. No setter or constructor
 * here assigns them.
 */
package com.velravex.smartsitegov.bean;

import java.io.Serializable;

public class BaseBean<T> implements Serializable {
    private boolean success;
    private String message;
    private T data;

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }
}
