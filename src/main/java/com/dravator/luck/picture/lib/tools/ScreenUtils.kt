/*
 * Screen measures.
 */
package com.dravator.luck.picture.lib.tools

import android.content.Context
import com.blankj.utilcode.util.BarUtils

object ScreenUtils {
    @JvmStatic
    fun getStatusBarHeight(context: Context): Int = BarUtils.getStatusBarHeight()
}
