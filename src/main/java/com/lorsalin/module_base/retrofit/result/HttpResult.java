package com.lorsalin.module_base.retrofit.result;

/**
 * The server's envelope: resultCode 0 is success and obj then holds the data.
 */
public class HttpResult<T> {
    private int resultCode;
    private String msg;
    private T obj;

    public int getResultCode() {
        return resultCode;
    }

    public String getMsg() {
        return msg;
    }

    public T getObj() {
        return obj;
    }
}
