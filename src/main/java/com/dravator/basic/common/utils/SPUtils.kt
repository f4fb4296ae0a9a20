/*
 * The app's stored settings, in one SharedPreferences file: booleans, ints, and lists kept as JSON.
 * getInt takes (default, key, context), as its callers pass them.
 */
package com.dravator.basic.common.utils

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson
import com.google.gson.JsonParser

/**
 * Reads and writes one private preferences file, and a null context falls back to the context
 * Utils holds. Writes use apply, so they take effect in memory at once and reach disk in the
 * background. A list is stored as a JSON array string and read back element by element into the
 * given class with Gson. A missing key gives a new empty list, and a null list is stored as an
 * empty array.
 */
object SPUtils {
    private const val NAME = "dznews_settings"
    private val gson = Gson()

    private fun sp(context: Context?): SharedPreferences =
        (context ?: Utils.getContext()).getSharedPreferences(NAME, Context.MODE_PRIVATE)

    @JvmStatic
    @JvmOverloads
    fun getBoolean(context: Context?, key: String, defValue: Boolean = false): Boolean = sp(context).getBoolean(key, defValue)

    @JvmStatic
    fun putBoolean(context: Context?, key: String, value: Boolean) = sp(context).edit().putBoolean(key, value).apply()

    @JvmStatic
    fun getInt(defValue: Int, key: String, context: Context?): Int = sp(context).getInt(key, defValue)

    @JvmStatic
    fun putInt(context: Context?, key: String, value: Int) = sp(context).edit().putInt(key, value).apply()

    @JvmStatic
    fun <T> getList(context: Context?, cls: Class<T>, key: String): MutableList<T> {
        val json = sp(context).getString(key, null) ?: return ArrayList()
        return JsonParser.parseString(json).asJsonArray.mapTo(ArrayList()) { gson.fromJson(it, cls) }
    }

    @JvmStatic
    fun putList(context: Context?, key: String, list: List<*>?) =
        sp(context).edit().putString(key, gson.toJson(list ?: emptyList<Any>())).apply()
}
