/*
 * MD5 of a string's UTF-8 bytes as 32 lower-case hex digits.
 */
package com.dravator.basic.common.utils

import java.security.MessageDigest

object MD5Utils {
    @JvmStatic
    fun md5(text: String): String =
        MessageDigest.getInstance("MD5").digest(text.toByteArray(Charsets.UTF_8)).joinToString("") { "%02x".format(it) }
}
