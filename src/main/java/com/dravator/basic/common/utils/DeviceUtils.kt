/*
 * Screen measures of the device, and its soft keyboard.
 */
package com.dravator.basic.common.utils

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

object DeviceUtils {
    @JvmStatic
    fun dp2px(context: Context, dp: Float): Float = dp * context.resources.displayMetrics.density

    /** Focuses the view and shows the soft keyboard for it. */
    @JvmStatic
    fun showSoftInput(context: Context, view: View) {
        view.requestFocus()
        (context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
    }
}
