/*
 * Text helpers. Password rules: a password holds letters and digits (and a special character when strong) and is
 * at least the minimum length (6, or 8 when strong).
 */
package com.dravator.basic.common.utils

import android.widget.TextView

object StringUtils {
    /** The view's text without leading and trailing blanks. */
    @JvmStatic
    fun getTextString(view: TextView): String = view.text.toString().trim()

    @JvmStatic
    fun getPasswordMinLength(strong: Boolean): Int = if (strong) 8 else 6

    @JvmStatic
    fun isValidPassword(password: String, hasSpecial: Boolean): Boolean =
        password.length >= getPasswordMinLength(hasSpecial) && password.any { it in '0'..'9' }
                && password.any { it in 'a'..'z' || it in 'A'..'Z' }
                && (!hasSpecial || password.any { !(it in '0'..'9' || it in 'a'..'z' || it in 'A'..'Z') })
}
