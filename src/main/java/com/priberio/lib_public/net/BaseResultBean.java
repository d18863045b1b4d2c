package com.priberio.lib_public.net;

/**
 * The reply every backend call gets: {"code":0,"msg":"...","data":...}; code 0 is success.
 */
public class BaseResultBean<T> {
    private int code;
    private String msg;
    /**
     * Null when the reply carries no data, even with code 0.
     */
    private T data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
