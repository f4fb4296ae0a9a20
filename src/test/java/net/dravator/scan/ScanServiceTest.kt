/*
 * Checks the ScanService obtained through ARouter. QR images it builds must decode back to the
 * same text, with or without a logo bitmap. A scan started through the service must deliver the
 * decoded text to its callback, both for the camera path and for a picked album image. The camera
 * test points the camera.image system property at a QR PNG written by qrFile, and the album test
 * makes AlbumProvider return that file's path.
 */
package net.dravator.scan

import android.Manifest
import android.app.Activity
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.database.MatrixCursor
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import com.alibaba.android.arouter.launcher.ARouter
import com.dravator.basic.common.service.ScanService
import com.dravator.zxing.R
import com.dravator.zxing.ScanActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ScanServiceTest {
    private val app = RuntimeEnvironment.getApplication()
    private val service = ARouter.getInstance().navigation(ScanService::class.java)!!
    private val text = "https://app.media.example/news/42"

    @Test
    fun buildThenAnalyseGivesBackText() {
        assertEquals(text, service.analyse(app, service.build(app, text, 400, 400, null)))
        val logo = Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }
        assertEquals(text, service.analyse(app, service.build(app, text, 400, 400, logo)))
        // Building from empty text is expected to return null, which is why qrFile's non-empty
        // text can use !!.
        assertNull(service.build(app, "", 400, 400, null))
    }

    @Test
    fun scanReturnsTextOfCameraFrame() {
        System.setProperty("camera.image", qrFile().path)
        try {
            assertEquals(text, scanThroughService { })
        } finally {
            // Clearing the property in finally keeps it from reaching other tests in the same JVM.
            System.clearProperty("camera.image")
        }
    }

    @Test
    fun scanReturnsTextOfAlbumImage() {
        // The path lives in AlbumProvider's companion because Robolectric creates the provider
        // instance itself. The provider is registered for the k.album authority used in the picked
        // Uri.
        AlbumProvider.path = qrFile().path
        Robolectric.setupContentProvider(AlbumProvider::class.java, "k.album")
        assertEquals(text, scanThroughService { scan ->
            scan.findViewById<android.view.View>(R.id.tv_scan_album).performClick()
            val pick = shadowOf(scan).nextStartedActivityForResult
            assertEquals(Intent.ACTION_PICK, pick.intent.action)
            // The picker result is delivered by hand with a content Uri on the registered
            // authority, whose query gives back the QR file path.
            shadowOf(scan).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.parse("content://k.album/1")))
        })
    }

    private fun qrFile(): File {
        val file = File(app.cacheDir, "qr.png")
        file.outputStream().use { service.build(app, text, 300, 300, null)!!.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return file
    }

    /** Starts a scan through the service, runs the scan screen with [act] and returns what reaches the callback. */
    private fun scanThroughService(act: (ScanActivity) -> Unit): String? {
        // Granting CAMERA up front lets the service go straight on to start the scan screen, which
        // the test then takes as the host's next activity started for a result.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        var result: String? = null
        service.scan(host) { result = it }
        shadowOf(Looper.getMainLooper()).idle()
        val started = shadowOf(host).nextStartedActivityForResult
        val scan = Robolectric.buildActivity(ScanActivity::class.java, started.intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        act(scan)
        val shadowScan = shadowOf(scan)
        // The scan screen's result code and intent are passed back to the host together with the
        // original request intent. This is how the service's callback receives the text.
        shadowOf(host).receiveResult(started.intent, shadowScan.resultCode, shadowScan.resultIntent)
        return result
    }

    class AlbumProvider : ContentProvider() {
        companion object { var path = "" }
        override fun onCreate() = true
        override fun query(uri: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?) =
            MatrixCursor(arrayOf("_data")).apply { addRow(arrayOf(path)) }
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0
        override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0
    }
}
