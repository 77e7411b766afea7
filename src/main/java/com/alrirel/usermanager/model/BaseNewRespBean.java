package com.alrirel.usermanager.model;

import java.io.Serializable;

/**
 * Answer of the app's API that carries its payload in data; code 200 = success.
 */
public class BaseNewRespBean<T> implements Serializable {
    private int code;
    private String message;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }
}
