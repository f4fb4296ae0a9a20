/*
 * Tells whether the caller runs in the app's main process (the one named after the package).
 */
package com.dravator.basic.common.utils

import android.app.ActivityManager
import android.content.Context
import android.os.Process

object ProcessSafeUtils {
    @JvmStatic
    fun isMainProcess(context: Context): Boolean {
        val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val pid = Process.myPid()
        return manager.runningAppProcesses?.firstOrNull { it.pid == pid }?.processName == context.packageName
    }
}
