/*
 * Log helper: e writes an error line (with a tag or under the default one), log writes its arguments
 * joined by spaces at debug level.
 */
package com.dravator.basic.common.utils

import android.util.Log

object Logger {
    private const val TAG = "dznews"

    @JvmStatic
    fun e(msg: String?) {
        Log.e(TAG, msg.toString())
    }

    @JvmStatic
    fun e(tag: String, msg: String?) {
        Log.e(tag, msg.toString())
    }

    @JvmStatic
    fun log(vararg args: Any?) {
        Log.d(TAG, args.joinToString(" "))
    }
}
