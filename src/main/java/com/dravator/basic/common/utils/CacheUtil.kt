/*
 * The app's cache folders: their total size as a label, and clearing them.
 */
package com.dravator.basic.common.utils

import android.content.Context
import android.os.Environment
import java.io.File
import java.util.Locale

object CacheUtil {
    /** Size of the internal cache, plus the external one when storage is mounted, e.g. "0B", "12.50KB", "3.20MB". */
    @JvmStatic
    fun getTotalCacheSize(context: Context): String {
        var size = size(context.cacheDir)
        if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) size += size(context.externalCacheDir)
        val units = listOf("B", "KB", "MB", "GB")
        var value = size.toDouble()
        var unit = 0
        while (value >= 1024 && unit < units.size - 1) {
            value /= 1024
            unit++
        }
        return if (unit == 0) "${size}B" else String.format(Locale.US, "%.2f%s", value, units[unit])
    }

    private fun size(file: File?): Long = file?.walkBottomUp()?.filter { it.isFile }?.sumOf { it.length() } ?: 0

    /** Deletes everything inside dir; dir itself stays. */
    @JvmStatic
    fun clearDir(dir: File?) {
        dir?.listFiles()?.forEach { it.deleteRecursively() }
    }
}
