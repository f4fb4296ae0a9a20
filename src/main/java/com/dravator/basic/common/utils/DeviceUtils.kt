/*
 * Screen measures of the device.
 */
package com.dravator.basic.common.utils

import android.content.Context

object DeviceUtils {
    @JvmStatic
    fun dp2px(context: Context, dp: Float): Float = dp * context.resources.displayMetrics.density

    @JvmStatic
    fun dpToPx(context: Context, dp: Float): Float = dp2px(context, dp)
}
