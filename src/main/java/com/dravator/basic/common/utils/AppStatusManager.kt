/*
 * Holds whether this process went through the launch activity: STATUS_FORCE_KILLED (-1) until
 * SplashActivity sets STATUS_NORMAL.
 */
package com.dravator.basic.common.utils

class AppStatusManager private constructor() {
    var appStatus: Int = STATUS_FORCE_KILLED

    companion object {
        const val STATUS_FORCE_KILLED = -1
        const val STATUS_NORMAL = 1
        private val instance = AppStatusManager()

        @JvmStatic
        fun getInstance(): AppStatusManager = instance
    }
}
