/*
 * Night mode of the whole app: switching it applies the night or day theme to every open screen.
 */
package com.dravator.basic.core.night

import android.content.Context
import androidx.appcompat.app.AppCompatDelegate

object NightModeActivityLifecycleCallbacks {
    @JvmStatic
    fun switchNightMode(context: Context, isNight: Boolean) {
        AppCompatDelegate.setDefaultNightMode(if (isNight) AppCompatDelegate.MODE_NIGHT_YES else AppCompatDelegate.MODE_NIGHT_NO)
    }
}
