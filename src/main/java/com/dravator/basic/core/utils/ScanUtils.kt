/*
 * Opens the scan screen through the router's ScanService (the settings page's scan row) and shows the
 * scanned text.
 */
package com.dravator.basic.core.utils

import android.app.Activity
import android.widget.Toast
import com.alibaba.android.arouter.launcher.ARouter
import com.dravator.basic.common.service.ScanService

class ScanUtils {
    companion object {
        fun startScan(activity: Activity) {
            ARouter.getInstance().navigation(ScanService::class.java)?.scan(activity) { result ->
                if (result.isNotEmpty()) Toast.makeText(activity, result, Toast.LENGTH_LONG).show()
            }
        }
    }
}
