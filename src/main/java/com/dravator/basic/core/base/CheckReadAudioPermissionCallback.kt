/*
 * Adapts OnPermissionCallback to a single Boolean lambda: e forwards allGranted, and h always
 * passes false.
 */
package com.dravator.basic.core.base

import com.hjq.permissions.OnPermissionCallback

class CheckReadAudioPermissionCallback(val callback: (Boolean) -> Unit) : OnPermissionCallback {
    override fun e(permissions: ArrayList<*>?, allGranted: Boolean) {
        callback.invoke(allGranted)
    }

    override fun h(permissions: ArrayList<*>?) {
        callback.invoke(false)
    }
}
