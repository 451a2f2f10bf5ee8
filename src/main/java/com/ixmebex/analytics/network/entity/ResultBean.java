/*
 * Generic answer envelope holding a status code and a typed payload, with getters only.
 */
package com.ixmebex.analytics.network.entity;

public class ResultBean<T> {

    private int code;
    private T data;

    public int getCode() {
        return code;
    }

    public T getData() {
        return data;
    }
}
