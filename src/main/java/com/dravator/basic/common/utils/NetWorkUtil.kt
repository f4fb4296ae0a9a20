/*
 * Network state.
 */
package com.dravator.basic.common.utils

import android.content.Context
import android.net.ConnectivityManager

/**
 * True only when the connectivity service reports an active network that is connected. No active
 * network gives false.
 */
object NetWorkUtil {
    @JvmStatic
    fun isNetworkAvailable(context: Context): Boolean =
        (context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).activeNetworkInfo?.isConnected == true
}
