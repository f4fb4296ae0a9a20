/*
 * The app's permission interceptor for XXPermissions: when permissions are refused it tells the user which
 * ones and that they can be allowed in the system settings, then passes the refusal on.
 */
package com.dravator.basic.common.utils

import android.app.Activity
import android.widget.Toast
import com.hjq.permissions.IPermissionInterceptor
import com.hjq.permissions.OnPermissionCallback

class PermissionInterceptor : IPermissionInterceptor {
    override fun deniedPermissionRequest(activity: Activity, denied: ArrayList<String>, callback: OnPermissionCallback) {
        val names = denied.joinToString("、") { it.substringAfterLast('.') }
        Toast.makeText(activity, "未获得权限：$names，可在系统设置中开启", Toast.LENGTH_SHORT).show()
        callback.onDenied(denied)
    }
}
