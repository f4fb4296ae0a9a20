/*
 * Provides the QR code service registered at /scan/ScanService: it decodes a QR code from a
 * bitmap, builds a QR code bitmap with an optional centred logo, and opens a scan screen whose
 * result comes back through a callback. build encodes the content and trims the quiet zone with
 * deleteWhite. It then paints black and white pixels, overlays the logo with addLogo when one is
 * given, and round-trips the image through a JPEG file. scan wraps the intent from getXYScanIntent
 * in a fragment that starts the activity and hands back its result. init does nothing, so no call
 * order is required.
 */
package net.dravator.scan

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.os.Environment
import android.text.TextUtils
import androidx.core.app.ActivityOptionsCompat
import com.alibaba.android.arouter.facade.annotation.Route
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.WriterException
import com.google.zxing.common.BitMatrix
import com.google.zxing.qrcode.QRCodeWriter
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel
import com.dravator.basic.common.ghost.Ghost
import com.dravator.basic.common.ghost.GhostAndroidAppFragment
import com.dravator.basic.common.service.ScanService
import com.dravator.basic.common.utils.MD5Utils
import com.dravator.zxing.DecodeFormatManager
import com.dravator.zxing.ScanActivity
import com.dravator.zxing.ScanCodeUtils
import com.dravator.zxing.ScanConfig
import com.dravator.zxing.ScanManager
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.EnumMap

@Route(path = "/scan/ScanService")
class ScanServiceImpl : ScanService {
    /**
     * 给二维码中心加logo
     */
    private fun addLogo(src: Bitmap?, logo: Bitmap?): Bitmap? {
        //传入的bitmap为空,直接null,说明添加logo失败
        if (src == null) {
            return null
        }
        //传入logo为空,原图返回
        if (logo == null) {
            return src
        }
        //获取图片的宽高
        val srcWidth = src.width
        val srcHeight = src.height
        val logoWidth = logo.width
        val logoHeight = logo.height
        if (srcWidth == 0 || srcHeight == 0) {
            return null
        }
        if (logoWidth == 0 || logoHeight == 0) {
            return src
        }
        //logo大小为二维码整体大小的3/10
        val scaleFactor = srcWidth * 3.0f / 10 / logoWidth
        val bitmap = Bitmap.createBitmap(srcWidth, srcHeight, Bitmap.Config.ARGB_8888)
        try {
            val canvas = Canvas(bitmap)
            canvas.drawBitmap(src, 0f, 0f, null)
            // Scaling around the canvas centre, then drawing the logo centred at its own size,
            // keeps the logo's centre on the code's centre while it is resized to the scaled
            // width.
            canvas.scale(scaleFactor, scaleFactor, (srcWidth / 2).toFloat(), (srcHeight / 2).toFloat())
            canvas.drawBitmap(logo, ((srcWidth - logoWidth) / 2).toFloat(), ((srcHeight - logoHeight) / 2).toFloat(), null)
            canvas.save()
            canvas.restore()
        } catch (e: Exception) {
            e.stackTrace
            return null
        }
        return bitmap
    }

    /**
     * 删除二维码周围白边
     */
    private fun deleteWhite(matrix: BitMatrix): BitMatrix {
        val rec = matrix.enclosingRectangle
        val resWidth = rec[2]
        val resHeight = rec[3]
        val resMatrix = BitMatrix(resWidth, resHeight)
        resMatrix.clear()
        for (i in 0 until resWidth) {
            for (j in 0 until resHeight) {
                if (matrix[i + rec[0], j + rec[1]]) {
                    resMatrix.set(i, j)
                }
            }
        }
        return resMatrix
    }

    /**
     * Builds the intent for ScanActivity, putting a ScanConfig under the KEY_CONFIG extra; the
     * config is created from a ScanManager over the activity and has its defaults applied.
     */
    private fun getXYScanIntent(activity: Activity): Intent {
        val scanManager = ScanManager(activity)
        val scanConfig = ScanConfig(scanManager)
        scanConfig.applyDefaults()
        val intent = Intent(activity, ScanActivity::class.java)
        intent.putExtra("KEY_CONFIG", scanConfig)
        return intent
    }
    override fun init(context: Context?) {
    }

    /**
     * Decodes with QR code hints only. It returns null for a null bitmap or when the decoder gives
     * no result, and otherwise returns the decoded text.
     */
    override fun analyse(context: Context, bitmap: Bitmap?): String? {
        if (bitmap == null) {
            return null
        }
        return ScanCodeUtils.decodeBitmap(bitmap, DecodeFormatManager.QR_CODE_HINTS)?.text
    }

    /**
     * Returns null for empty content, on encoder or file errors, or when compression fails.
     * Because the quiet zone is trimmed, the result can be smaller than widthPix by heightPix.
     */
    override fun build(context: Context, content: String, widthPix: Int, heightPix: Int, logo: Bitmap?): Bitmap? {
        try {
            if (TextUtils.isEmpty(content)) {
                return null
            }
            // The file is named by the MD5 of the content inside the app's external pictures
            // directory, so building the same content again overwrites the same file.
            val picturesDir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES)
            val qrcodePath = picturesDir.toString() + File.separator + MD5Utils.md5(content)
            // 配置参数
            val hints = EnumMap<EncodeHintType, Any>(EncodeHintType::class.java)
            hints[EncodeHintType.CHARACTER_SET] = "utf-8"
            /* 设置二维码的纠错级别(排错率) */
            hints[EncodeHintType.ERROR_CORRECTION] = ErrorCorrectionLevel.H
            // 生成二维码
            val bitMatrix = QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, widthPix, heightPix, hints)
            val matrix = deleteWhite(bitMatrix)
            val matrixW = matrix.width
            val matrixH = matrix.height
            // The array is row-major ARGB: set modules become opaque black (0xFF000000) and the
            // others opaque white (0xFFFFFFFF). The index y*matrixW+x matches the stride passed to
            // setPixels.
            val pixels = IntArray(matrixW * matrixH)
            for (y in 0 until matrixH) {
                for (x in 0 until matrixW) {
                    if (matrix[x, y]) {
                        pixels[y * matrixW + x] = Color.BLACK
                    } else {
                        pixels[y * matrixW + x] = Color.WHITE
                    }
                }
            }
            var bitmap = Bitmap.createBitmap(matrixW, matrixH, Bitmap.Config.ARGB_8888)
            bitmap.setPixels(pixels, 0, matrixW, 0, 0, matrixW, matrixH)
            //添加logo图片
            if (logo != null) {
                // If addLogo returns null, the plain code is kept.
                bitmap = addLogo(bitmap, logo) ?: bitmap
            }
            // use closes the stream even if compress throws. The bitmap is written as JPEG at
            // quality 100 and then read back from that file, so the caller gets the decoded JPEG
            // rather than the drawn bitmap.
            val compressed = FileOutputStream(qrcodePath).use { qrcodeFile ->
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, qrcodeFile)
            }
            if (compressed) {
                return BitmapFactory.decodeFile(qrcodePath)
            }
        } catch (e: WriterException) {
            e.printStackTrace()
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * Starts the scan screen through a fragment added to the activity's fragment manager. The
     * callback receives the KEY_RESULT extra, or an empty string when there is no data, and then
     * the fragment is removed.
     */
    override fun scan(activity: Activity, callback: (String) -> Unit) {
        val options = ActivityOptionsCompat.makeCustomAnimation(activity, android.R.anim.fade_in,
                android.R.anim.fade_out)
        val intent = getXYScanIntent(activity)
        val manager = activity.fragmentManager

        val ghostAndroidAppFragment = GhostAndroidAppFragment()
        intent.putExtra("GHOST_REQUEST_FLAG", true)
        // 每次请求使用新的请求码
        Ghost.requestCode = Ghost.requestCode + 1
        ghostAndroidAppFragment.requestCode = Ghost.requestCode
        ghostAndroidAppFragment.intent = intent
        ghostAndroidAppFragment.options = options
        ghostAndroidAppFragment.callback = { _, data ->
            val result = data?.getStringExtra("KEY_RESULT") ?: ""
            callback(result)
            val transaction = manager
                    .beginTransaction()
                    .remove(ghostAndroidAppFragment)
            transaction.commitAllowingStateLoss()
        }
        // commitAllowingStateLoss lets both this add and the later remove go through even after
        // the activity has saved its state; the change is simply not kept if that state is
        // restored.
        val transaction = manager.beginTransaction()
        transaction.add(ghostAndroidAppFragment, "GhostFragment")
        transaction.commitAllowingStateLoss()
    }
}
