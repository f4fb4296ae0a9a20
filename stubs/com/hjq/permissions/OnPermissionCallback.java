/*
 * Stand-in for XXPermissions' (com.hjq:xxpermissions) result callback, under the names the app's code calls:
 * e(granted, allGranted) when some permissions are granted, h(denied) when some are refused.
 */
package com.hjq.permissions;

import java.util.ArrayList;

public interface OnPermissionCallback {
    void e(ArrayList<?> permissions, boolean allGranted);

    void h(ArrayList<?> permissions);
}
