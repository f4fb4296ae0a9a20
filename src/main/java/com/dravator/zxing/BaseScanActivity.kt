/*
 * The scanning core of a scan screen: asks for the camera permission (showing why, in
 * PermissionApplyInformDialog, while the system asks), takes frames from the camera while resumed, packs
 * each into NV21 with ImageUtils.yuv420ToNv21 and decodes it with ZXing; the first text found goes to
 * onScanResult. Pinches and double taps zoom through ZxingZoomGestureDetector, AmbientLightManager reports
 * dark and bright light, and BeepManager is closed with the screen.
 */
package com.dravator.zxing

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.hardware.SensorManager
import android.os.Bundle
import android.util.Size
import android.view.MotionEvent
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.camera.core.ImageProxy
import androidx.camera.core.SettableImageProxy
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import com.dravator.basic.core.base.requestCameraPermission
import com.dravator.zxing.camera.FileCamera
import com.dravator.zxing.config.ZxingZoomGestureDetector
import com.dravator.zxing.manager.AmbientLightManager
import com.dravator.zxing.manager.BeepManager
import com.dravator.zxing.utils.ImageUtils
import com.dravator.zxing.view.PermissionApplyInformDialog
import com.google.zxing.PlanarYUVLuminanceSource
import kotlin.math.hypot

/**
 * Subclasses supply only onScanResult. The zoom and light helpers are built only when the config
 * asks for them.
 */
abstract class BaseScanActivity : AppCompatActivity(), ScanGestureListener {
    lateinit var config: ScanConfig
    val camera = FileCamera()
    val beepManager = BeepManager()
    var zoomDetector: ZxingZoomGestureDetector? = null
    var lightManager: AmbientLightManager? = null
    private var cameraGranted = false
    private var zoomAtStart = 1f

    abstract fun onScanResult(text: String)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing KEY_CONFIG extra, or one of another type, falls back to a fresh config whose
        // defaults check this activity's sensors.
        config = intent.getSerializableExtra("KEY_CONFIG") as? ScanConfig ?: ScanConfig(ScanManager(this)).apply { applyDefaults() }
        if (config.supportZoom) zoomDetector = ZxingZoomGestureDetector(this, this)
        // The sensor listener is registered only between onResume and onPause.
        if (config.supportLightSensor) lightManager = AmbientLightManager(this).also { it.listener = this }
        val dialog = PermissionApplyInformDialog(this, android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar)
        dialog.title = getString(R.string.k_camera_permission_title)
        dialog.content = getString(R.string.k_camera_permission_content)
        // The explanation dialog appears only when the permission is not yet held. The callback
        // dismisses it whatever the answer.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            dialog.show()
        }
        // The answer may come before or after onResume. cameraGranted lets onResume start the
        // camera later, and the state check starts it now only if the screen is already resumed.
        requestCameraPermission(this) { granted ->
            dialog.dismiss()
            if (granted) {
                cameraGranted = true
                if (lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) startCamera()
            } else {
                Toast.makeText(this, R.string.k_camera_permission_denied, Toast.LENGTH_SHORT).show()
                finish()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        lightManager?.let {
            (getSystemService(Context.SENSOR_SERVICE) as SensorManager).registerListener(it, it.lightSensor, SensorManager.SENSOR_DELAY_NORMAL)
        }
        if (cameraGranted) startCamera()
    }

    override fun onPause() {
        super.onPause()
        // Frees the camera while the screen is hidden. onResume starts it again once permission is
        // held.
        camera.stop()
        lightManager?.let { (getSystemService(Context.SENSOR_SERVICE) as SensorManager).unregisterListener(it) }
    }

    override fun onDestroy() {
        super.onDestroy()
        beepManager.close()
    }

    private fun startCamera() {
        // Stops first, so a start from onResume or the permission callback always begins from a
        // stopped camera.
        camera.stop()
        camera.start { frame -> onFrame(frame) }
    }

    private fun onFrame(frame: ImageProxy) {
        val proxy = SettableImageProxy(frame, Size(frame.width, frame.height), frame.imageInfo)
        // NV21 size is a full-size luma plane plus interleaved chroma at quarter size. For
        // example, 640x480 gives 307200 + 2*320*240 = 460800 bytes.
        val data = ByteArray(proxy.width * proxy.height + 2 * (proxy.width / 2) * (proxy.height / 2))
        ImageUtils.yuv420ToNv21(proxy, data)
        // Reads the whole frame's luminance with no crop. false means the image is not mirrored.
        val source = PlanarYUVLuminanceSource(data, proxy.width, proxy.height, 0, 0, proxy.width, proxy.height, false)
        // A frame with no QR code returns here, and the next frame is tried.
        val result = ScanCodeUtils.decode(source, DecodeFormatManager.QR_CODE_HINTS) ?: return
        // Stopping before handing on the text keeps later frames from reporting the code again.
        camera.stop()
        onScanResult(result.text)
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        zoomDetector?.let { detector ->
            detector.gestureDetector.onTouchEvent(ev)
            if (ev.pointerCount == 2) {
                val span = hypot(ev.getX(0) - ev.getX(1), ev.getY(0) - ev.getY(1))
                // When the second finger lands, the span and the current zoom are stored as the
                // base of the pinch.
                if (ev.actionMasked == MotionEvent.ACTION_POINTER_DOWN) {
                    detector.initialSpan = span
                    zoomAtStart = camera.zoomRatio
                }
                detector.currentSpan = span
                // The factor scales the zoom stored at the pinch's start rather than compounding
                // on each move. For example, from 2x a factor of 1.5 gives 3x, and a factor of 0.3
                // gives 0.6x, held at 1x.
                camera.zoomRatio = maxOf(1f, zoomAtStart * detector.getScaleFactor())
            }
        }
        return super.dispatchTouchEvent(ev)
    }
}
