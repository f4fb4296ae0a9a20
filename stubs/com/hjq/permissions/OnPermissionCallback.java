/*
 * Stand-in for XXPermissions' (com.hjq:xxpermissions) result callback, under the names the app's code calls:
 * onGranted(granted, allGranted) when some permissions are granted, onDenied(denied) when some are refused.
 */
package com.hjq.permissions;

import java.util.ArrayList;

public interface OnPermissionCallback {
    void onGranted(ArrayList<?> permissions, boolean allGranted);

    void onDenied(ArrayList<?> permissions);
}
