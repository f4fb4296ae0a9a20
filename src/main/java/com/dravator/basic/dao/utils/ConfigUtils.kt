/*
 * The config store: the key/value list of the site info (site.sitejson), read through the lookup
 * objects in com.dravator.basic.dao. A value "1" or "true" counts as on.
 */
package com.dravator.basic.dao.utils

class ConfigItem(val key: String? = null, val value: String? = null)

object ConfigUtils {
    @JvmField
    var configList: MutableList<ConfigItem> = mutableListOf()

    @JvmStatic
    fun contains(key: String): Boolean = configList.any { it.key == key }

    @JvmStatic
    fun getString(key: String): String? = configList.firstOrNull { it.key == key }?.value

    @JvmStatic
    fun getBoolean(key: String): Boolean = getString(key).let { it == "1" || "true".equals(it, true) }

    @JvmStatic
    fun getInt(key: String): Int = getString(key)?.trim()?.toIntOrNull() ?: 0

    /** Whether the personal page is the media-convergence one of the signed-in user. */
    @JvmStatic
    fun isCircleUseMediaConvergence(): Boolean = getBoolean("isCircleUseMediaConvergence")

    /** Why the app asks for the location: the site's "locationRationale", or the default text. */
    @JvmStatic
    fun getLocationRationale(): String = getString("locationRationale") ?: "用于获取您所在的区县，为您展示本地新闻"
    /** Passwords must hold a special character too ("isStrongPassword"). */
    @JvmStatic
    fun isStrongPassword(): Boolean = getBoolean("isStrongPassword")

    /** The password in the app's own encoding (Base64 of its UTF-8 bytes), sent beside its MD5. */
    @JvmStatic
    fun encodeAppPassword(password: String): String =
        android.util.Base64.encodeToString(password.toByteArray(Charsets.UTF_8), android.util.Base64.NO_WRAP)

    /** The user may choose the start page ("isOpenSelectDefaultPage"). */
    @JvmStatic
    fun isOpenSelectDefaultPage(): Boolean = getBoolean("isOpenSelectDefaultPage")
}
