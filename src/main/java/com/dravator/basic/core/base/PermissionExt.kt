/*
 * Asks for the camera permission through XXPermissions with PermissionInterceptor and reduces the
 * outcome to one Boolean. onGranted passes allGranted on, while onDenied always reports false.
 */
package com.dravator.basic.core.base

import android.content.Context
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.XXPermissions
import com.dravator.basic.common.utils.PermissionInterceptor

fun requestCameraPermission(context: Context, callback: (Boolean) -> Unit) {
    val permissions = XXPermissions(context)
    permissions.permission("android.permission.CAMERA")
    permissions.interceptor(PermissionInterceptor())
    permissions.request(object : OnPermissionCallback {
        override fun onGranted(list: ArrayList<*>?, allGranted: Boolean) {
            callback.invoke(allGranted)
        }

        override fun onDenied(list: ArrayList<*>?) {
            callback.invoke(false)
        }
    })
}
