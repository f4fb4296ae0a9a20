/*
 * Holds the application context for helpers that are not handed one; Core2Application sets it first thing.
 */
package com.dravator.basic.common.utils

import android.content.Context

object Utils {
    private lateinit var context: Context

    @JvmStatic
    fun init(context: Context) {
        this.context = context.applicationContext
    }

    @JvmStatic
    fun getContext(): Context = context
}
