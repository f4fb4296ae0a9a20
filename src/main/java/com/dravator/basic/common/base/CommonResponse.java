/*
 * The server's answer to a user action: whether it succeeded, its code and its message.
 */
package com.dravator.basic.common.base;

public class CommonResponse {
    public boolean success;
    public int code;
    public String msg;

    public boolean isSuccess() {
        return success;
    }
}
