/*
 * A server answer: code (200 on success), a message to show, and the object asked for.
 */
package com.dravator.basic.common.base;

public class BaseResponse<T> {
    private int code;
    private String msg;
    private T obj;

    public BaseResponse(int code, String msg, T obj) {
        this.code = code;
        this.msg = msg;
        this.obj = obj;
    }

    public boolean isSuccess() {
        return code == 200;
    }

    public String getMsg() {
        return msg;
    }

    public T getObj() {
        return obj;
    }
}
