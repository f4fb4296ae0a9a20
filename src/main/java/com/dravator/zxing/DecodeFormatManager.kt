/*
 * Decode hints for ZXing: QR_CODE_HINTS looks for QR codes only, tries harder and reads text as UTF-8.
 */
package com.dravator.zxing

import com.google.zxing.BarcodeFormat
import com.google.zxing.DecodeHintType
import java.util.EnumMap

object DecodeFormatManager {
    @JvmField
    val QR_CODE_HINTS: Map<DecodeHintType, Any> = EnumMap<DecodeHintType, Any>(DecodeHintType::class.java).apply {
        put(DecodeHintType.POSSIBLE_FORMATS, listOf(BarcodeFormat.QR_CODE))
        put(DecodeHintType.TRY_HARDER, true)
        put(DecodeHintType.CHARACTER_SET, "UTF-8")
    }
}
