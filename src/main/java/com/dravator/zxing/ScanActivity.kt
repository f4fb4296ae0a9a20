/*
 * The scan screen: scans with the camera (BaseScanActivity) or decodes an image picked from the album, and
 * finishes with the text under KEY_RESULT. The light hint shows while it is dark.
 */
package com.dravator.zxing

import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Bundle
import android.provider.MediaStore
import android.view.View
import android.widget.Toast
import com.dravator.zxing.utils.ImageUtils

/**
 * Camera and album both end in onScanResult, which hands the text back to the caller and closes
 * the screen.
 */
class ScanActivity : BaseScanActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dravator_zxing_activity_scan)
        findViewById<View>(R.id.tv_scan_back).setOnClickListener { finish() }
        val album = findViewById<View>(R.id.tv_scan_album)
        album.visibility = if (config.showAlbum) View.VISIBLE else View.GONE
        album.setOnClickListener {
            startActivityForResult(Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), REQUEST_ALBUM)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val uri = data?.data
        // Ignores other requests, a cancelled pick and a result with no URI.
        if (requestCode != REQUEST_ALBUM || resultCode != RESULT_OK || uri == null) return
        // Resolves the picked URI to a file path and decodes it. A null path or an unreadable file
        // leaves bitmap null, which ends in the no-code toast.
        val bitmap = ImageUtils.getDataColumn(this, uri, null, null)?.let { BitmapFactory.decodeFile(it) }
        val result = bitmap?.let { ScanCodeUtils.decodeBitmap(it, DecodeFormatManager.QR_CODE_HINTS) }
        if (result != null) onScanResult(result.text) else Toast.makeText(this, R.string.k_scan_no_code, Toast.LENGTH_SHORT).show()
    }

    override fun onScanResult(text: String) {
        setResult(RESULT_OK, Intent().putExtra(KEY_RESULT, text))
        finish()
    }

    /**
     * Called only when the light sensor is enabled. The hint shows only while it is dark.
     */
    override fun onDarkChanged(dark: Boolean) {
        findViewById<View>(R.id.tv_scan_light).visibility = if (dark) View.VISIBLE else View.GONE
    }

    companion object {
        const val KEY_RESULT = "KEY_RESULT"
        private const val REQUEST_ALBUM = 1001
    }
}
