/*
 * Stand-in for the device location behind GetLocation (no location device here): the fix is the system
 * property "location.fix" ("latitude,longitude") and the address code of that place "location.addressCode".
 * locate hands them to the callback on the main thread; with no fix set it never calls back. The title and
 * rationale it is given are for the system's own prompt, which this stand-in does not show.
 */
package com.dravator.basic.dao.location

import android.app.Activity
import android.os.Handler
import android.os.Looper

data class AddressInfo(val addressCode: String)

object GetLocation {
    @JvmStatic
    fun locate(activity: Activity, title: String?, rationale: String?, callback: (Double, Double, AddressInfo?) -> Unit) {
        val fix = System.getProperty("location.fix")?.split(",")?.mapNotNull { it.trim().toDoubleOrNull() }
        if (fix == null || fix.size != 2) return
        val address = System.getProperty("location.addressCode")?.let { AddressInfo(it) }
        Handler(Looper.getMainLooper()).post { callback(fix[0], fix[1], address) }
    }
}
