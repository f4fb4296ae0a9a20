/*
 * The status bar of pages drawn under it.
 */
package com.dravator.basic.core.utils

import android.app.Activity
import android.view.View
import androidx.core.view.WindowCompat
import com.blankj.utilcode.util.BarUtils

object SystemBarUtils {
    /** Dark status bar icons, for a light page. */
    @JvmStatic
    fun setLightStatusBar(activity: Activity) {
        WindowCompat.getInsetsController(activity.window, activity.window.decorView)?.isAppearanceLightStatusBars = true
    }

    /** Pads the view's top by the status bar's height, so that its content sits below the bar. */
    @JvmStatic
    fun addStatusBarPadding(activity: Activity, view: View) {
        view.setPadding(view.paddingLeft, view.paddingTop + BarUtils.getStatusBarHeight(), view.paddingRight, view.paddingBottom)
    }
}
