/*
 * Stand-in for XXPermissions' (com.hjq:xxpermissions) interceptor: told about refused permissions before the
 * callback hears of them, and passes them on.
 */
package com.hjq.permissions;

import android.app.Activity;

import java.util.ArrayList;

public interface IPermissionInterceptor {
    default void deniedPermissionRequest(Activity activity, ArrayList<String> denied, OnPermissionCallback callback) {
        callback.onDenied(denied);
    }
}
