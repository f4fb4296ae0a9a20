/*
 * Stand-in for XXPermissions (com.hjq:xxpermissions), which is not served: checks the asked permissions and
 * requests the missing ones through the activity's result registry, then reports granted ones to
 * OnPermissionCallback.onGranted and refused ones (through the interceptor) to OnPermissionCallback.onDenied.
 */
package com.hjq.permissions;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Map;

public class XXPermissions {
    private static int requests;
    private final Context context;
    private final ArrayList<String> permissions = new ArrayList<>();
    private IPermissionInterceptor interceptor = new IPermissionInterceptor() { };

    public XXPermissions(Context context) {
        this.context = context;
    }

    public XXPermissions permission(String permission) {
        permissions.add(permission);
        return this;
    }

    public XXPermissions interceptor(IPermissionInterceptor interceptor) {
        this.interceptor = interceptor;
        return this;
    }

    public void request(OnPermissionCallback callback) {
        ArrayList<String> missing = new ArrayList<>();
        for (String p : permissions) {
            if (ContextCompat.checkSelfPermission(context, p) != PackageManager.PERMISSION_GRANTED) missing.add(p);
        }
        if (missing.isEmpty()) {
            callback.onGranted(new ArrayList<>(permissions), true);
            return;
        }
        // The context must itself be a ComponentActivity, or this cast throws ClassCastException;
        // XXPermissions instead finds the activity behind a wrapped context and asks through a
        // fragment it adds.
        ComponentActivity activity = (ComponentActivity) context;
        ActivityResultLauncher<String[]>[] launcher = new ActivityResultLauncher[1];
        launcher[0] = activity.getActivityResultRegistry().register("XXPermissions#" + (++requests),
                new ActivityResultContracts.RequestMultiplePermissions(), (Map<String, Boolean> result) -> {
                    launcher[0].unregister();
                    ArrayList<String> granted = new ArrayList<>();
                    ArrayList<String> denied = new ArrayList<>();
                    for (String p : permissions) {
                        boolean ok = ContextCompat.checkSelfPermission(context, p) == PackageManager.PERMISSION_GRANTED
                                || Boolean.TRUE.equals(result.get(p));
                        (ok ? granted : denied).add(p);
                    }
                    if (!granted.isEmpty()) callback.onGranted(granted, denied.isEmpty());
                    if (!denied.isEmpty()) interceptor.deniedPermissionRequest(activity, denied, callback);
                });
        launcher[0].launch(missing.toArray(new String[0]));
    }
}
