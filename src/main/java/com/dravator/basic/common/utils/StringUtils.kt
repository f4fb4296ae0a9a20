/*
 * Text rules: a password holds letters and digits (and a special character when strong) and is at least the
 * minimum length (6, or 8 when strong).
 */
package com.dravator.basic.common.utils

object StringUtils {
    @JvmStatic
    fun getPasswordMinLength(strong: Boolean): Int = if (strong) 8 else 6

    @JvmStatic
    fun isValidPassword(password: String, hasSpecial: Boolean): Boolean =
        password.length >= getPasswordMinLength(hasSpecial) && password.any { it in '0'..'9' }
                && password.any { it in 'a'..'z' || it in 'A'..'Z' }
                && (!hasSpecial || password.any { !(it in '0'..'9' || it in 'a'..'z' || it in 'A'..'Z') })
}
