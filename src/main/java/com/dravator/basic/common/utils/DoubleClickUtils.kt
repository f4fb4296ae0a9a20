/*
 * Tells a second tap on the same view within half a second.
 */
package com.dravator.basic.common.utils

import android.os.SystemClock

object DoubleClickUtils {
    private var lastId = 0
    private var lastTime = 0L

    @JvmStatic
    fun isDoubleClick(id: Int): Boolean {
        val now = SystemClock.uptimeMillis()
        val double = id == lastId && now - lastTime < 500
        lastId = id
        lastTime = now
        return double
    }
}
