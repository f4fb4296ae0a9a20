/*
 * Opens uni-app mini programs by their app id, at the given page path, through the mini-program runtime.
 */
package com.dravator.uni

import android.content.Context
import io.dcloud.feature.sdk.DCUniMPSDK
import org.json.JSONObject

class UniManager private constructor() {
    fun openUniApp(context: Context?, appId: String, path: String?, arguments: JSONObject?) {
        DCUniMPSDK.getInstance().openUniMP(context ?: return, appId, path, arguments)
    }

    companion object {
        private val instance = UniManager()

        @JvmStatic
        fun getInstance(): UniManager = instance
    }
}
