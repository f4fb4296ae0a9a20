/*
 * Adapts OnPermissionCallback to a single Boolean lambda: onGranted forwards allGranted, and onDenied always
 * passes false.
 */
package com.dravator.basic.core.base

import com.hjq.permissions.OnPermissionCallback

class CheckReadAudioPermissionCallback(val callback: (Boolean) -> Unit) : OnPermissionCallback {
    override fun onGranted(permissions: ArrayList<*>?, allGranted: Boolean) {
        callback.invoke(allGranted)
    }

    override fun onDenied(permissions: ArrayList<*>?) {
        callback.invoke(false)
    }
}
