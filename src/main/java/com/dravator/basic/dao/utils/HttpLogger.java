/*
 * Writes OkHttp's log lines to logcat under a tag numbered by the caller.
 */
package com.dravator.basic.dao.utils;

import android.util.Log;

import okhttp3.logging.HttpLoggingInterceptor;

public class HttpLogger implements HttpLoggingInterceptor.Logger {
    private final int type;

    public HttpLogger(int type) {
        this.type = type;
    }

    @Override
    public void log(String message) {
        Log.d("HttpLogger" + type, message);
    }
}
