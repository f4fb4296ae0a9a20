/*
 * Stand-in for the iFlytek speech SDK (com.iflytek.cloud), an engine that cannot be had: told the result of
 * creating a synthesizer.
 */
package com.iflytek.cloud;

public interface InitListener {
    void onInit(int code);
}
