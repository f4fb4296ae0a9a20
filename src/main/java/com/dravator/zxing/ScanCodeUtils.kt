/*
 * Decodes a code from a bitmap or from a camera frame's luminance with ZXing; null when none is found.
 */
package com.dravator.zxing

import android.graphics.Bitmap
import com.google.zxing.BinaryBitmap
import com.google.zxing.DecodeHintType
import com.google.zxing.LuminanceSource
import com.google.zxing.MultiFormatReader
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.ReaderException
import com.google.zxing.Result
import com.google.zxing.common.HybridBinarizer

object ScanCodeUtils {
    @JvmStatic
    fun decodeBitmap(bitmap: Bitmap, hints: Map<DecodeHintType, Any>): Result? {
        // getPixels fills one packed ARGB int per pixel, with a row stride equal to the width.
        // RGBLuminanceSource turns these into luminance.
        val pixels = IntArray(bitmap.width * bitmap.height)
        bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
        return decode(RGBLuminanceSource(bitmap.width, bitmap.height, pixels), hints)
    }

    @JvmStatic
    fun decode(source: LuminanceSource, hints: Map<DecodeHintType, Any>): Result? = try {
        MultiFormatReader().decode(BinaryBitmap(HybridBinarizer(source)), hints)
    } catch (e: ReaderException) {
        null
    }
}
