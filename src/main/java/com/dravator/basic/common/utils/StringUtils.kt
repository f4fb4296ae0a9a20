/*
 * Text helpers.
 */
package com.dravator.basic.common.utils

import android.widget.TextView

object StringUtils {
    /** The view's text without leading and trailing blanks. */
    @JvmStatic
    fun getTextString(view: TextView): String = view.text.toString().trim()
}
