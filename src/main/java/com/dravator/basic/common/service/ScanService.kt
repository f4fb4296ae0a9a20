/*
 * The QR code service reached through the router (/scan/ScanService): decodes a QR bitmap, builds one, and
 * opens the scan screen whose text comes back through the callback.
 */
package com.dravator.basic.common.service

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import com.alibaba.android.arouter.facade.template.IProvider

interface ScanService : IProvider {
    fun analyse(context: Context, bitmap: Bitmap?): String?

    fun build(context: Context, content: String, widthPix: Int, heightPix: Int, logo: Bitmap?): Bitmap?

    fun scan(activity: Activity, callback: (String) -> Unit)
}
