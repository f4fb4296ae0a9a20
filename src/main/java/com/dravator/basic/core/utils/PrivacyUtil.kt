/*
 * The privacy statement: tells whether the statement at a URL was opened before on this device (stored per URL),
 * and remembers that it is opened now.
 */
package com.dravator.basic.core.utils

import com.dravator.basic.common.utils.SPUtils

object PrivacyUtil {
    fun interface OnPrivacyOpen {
        fun open(isSecondOpen: Boolean)
    }

    @JvmStatic
    fun openPrivacy(url: String, callback: OnPrivacyOpen) {
        val key = "privacy_opened:$url"
        val isSecondOpen = SPUtils.getBoolean(null, key)
        SPUtils.putBoolean(null, key, true)
        callback.open(isSecondOpen)
    }
}
