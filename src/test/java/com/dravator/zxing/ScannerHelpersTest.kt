/*
 * Checks small scanner helpers under Robolectric: the zoom detector's scale factor, throttled
 * ambient light reports, YUV_420 to NV21 copying, the permission inform dialog and the camera and
 * audio permission helpers. One FragmentActivity and a listener that appends each dark or bright
 * report to `dark` are shared fields. JUnit makes a fresh instance for each test, so every test
 * starts with an empty list.
 */
package com.dravator.zxing

import android.Manifest
import android.content.pm.PackageManager
import android.hardware.Sensor
import android.os.SystemClock
import android.util.Size
import android.view.MotionEvent
import android.widget.TextView
import androidx.camera.core.SettableImageProxy
import androidx.fragment.app.FragmentActivity
import com.dravator.basic.core.base.CheckReadAudioPermissionCallback
import com.dravator.basic.core.base.requestCameraPermission
import com.dravator.zxing.camera.CameraFrame
import com.dravator.zxing.config.ZoomGestureListener
import com.dravator.zxing.config.ZxingZoomGestureDetector
import com.dravator.zxing.manager.AmbientLightManager
import com.dravator.zxing.utils.ImageUtils
import com.dravator.zxing.view.PermissionApplyInformDialog
import com.hjq.permissions.XXPermissions
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.SensorEventBuilder
import org.robolectric.shadows.ShadowSensor

@RunWith(RobolectricTestRunner::class)
class ScannerHelpersTest {
    private val app = RuntimeEnvironment.getApplication()
    private val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
    private val dark = mutableListOf<Boolean>()
    private val listener = object : ScanGestureListener {
        override fun onDarkChanged(dark: Boolean) { this@ScannerHelpersTest.dark.add(dark) }
    }

    @Test
    fun zoomFactorFollowsSpansAndDoubleTapMode() {
        val detector = ZxingZoomGestureDetector(activity, listener)
        // With no spans set, the factor is 1.0.
        assertEquals(1.0f, detector.getScaleFactor(), 0f)
        detector.initialSpan = 200f
        detector.currentSpan = 300f
        // The expected value equals currentSpan / initialSpan: 300 / 200 = 1.5.
        assertEquals(1.5f, detector.getScaleFactor(), 1e-6f)
        val now = SystemClock.uptimeMillis()
        // A double tap at (40, 60) moves the focus there and puts the detector into double-tap
        // mode. In that mode the test expects a fixed step of 1.25, or 0.75 once zoomOut is set.
        ZoomGestureListener(detector).onDoubleTap(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 40f, 60f, 0))
        assertEquals(40f, detector.focusX)
        assertEquals(1.25f, detector.getScaleFactor(), 1e-6f)
        detector.zoomOut = true
        assertEquals(0.75f, detector.getScaleFactor(), 1e-6f)
        // With initialSpan equal to doubleTouchSlop, the test expects no zoom, a factor of exactly
        // 1.0.
        detector.initialSpan = detector.doubleTouchSlop.toFloat()
        assertEquals(1.0f, detector.getScaleFactor(), 0f)
    }

    @Test
    fun lightReadingsReportDarkAndBrightAtMostEvery150ms() {
        val manager = AmbientLightManager(app).also { it.listener = listener }
        val sensor = ShadowSensor.newInstance(Sensor.TYPE_LIGHT)
        // Each call feeds one single-value lux reading straight to onSensorChanged, with no sensor
        // manager involved.
        fun read(lux: Float) = manager.onSensorChanged(SensorEventBuilder.newBuilder(sensor, floatArrayOf(lux)).build())
        read(30f)
        read(200f)
        // Moving lastUpdateTime back 150 ms makes the next reading count as arriving 150 ms later
        // without sleeping.
        manager.lastUpdateTime -= 150
        read(60f)
        manager.lastUpdateTime -= 150
        read(100f)
        // Together the four readings must yield exactly one dark report followed by one bright
        // one.
        assertEquals(listOf(true, false), dark)
    }

    @Test
    fun yuv420ToNv21HonoursRowAndPixelStrides() {
        // The Y plane is 4x2 with row stride 6, so two padding bytes (the 99s) follow the first
        // row and must be skipped. The U and V planes hold one sample per 2x2 block with pixel
        // stride 2, so every other byte is padding.
        val planes = arrayOf(
            CameraFrame.Plane(byteArrayOf(1, 2, 3, 4, 99, 99, 5, 6, 7, 8), 6, 1),
            CameraFrame.Plane(byteArrayOf(10, 99, 11, 99), 4, 2),
            CameraFrame.Plane(byteArrayOf(20, 99, 21, 99), 4, 2))
        val frame = CameraFrame(4, 2, planes)
        // NV21 needs width*height*3/2 bytes: 4*2*3/2 = 12.
        val data = ByteArray(12)
        ImageUtils.yuv420ToNv21(SettableImageProxy(frame, Size(4, 2), frame.imageInfo), data)
        // The output is the 8 Y bytes followed by interleaved pairs with V first: 20,10 then
        // 21,11.
        assertArrayEquals(byteArrayOf(1, 2, 3, 4, 5, 6, 7, 8, 20, 10, 21, 11), data)
    }

    @Test
    fun permissionDialogShowsTitleAndContent() {
        val dialog = PermissionApplyInformDialog(activity, 0)
        dialog.title = "相机权限"
        dialog.content = "用于扫码"
        // Title and content are set before show, and the test expects the shown layout's text
        // views to carry them.
        dialog.show()
        assertEquals("相机权限", dialog.findViewById<TextView>(R.id.tv_inform_title).text.toString())
        assertEquals("用于扫码", dialog.findViewById<TextView>(R.id.tv_inform_content).text.toString())
    }

    @Test
    fun permissionHelpersGiveTrueWhenGrantedAndFalseWhenDenied() {
        val results = mutableListOf<Boolean>()
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        // With CAMERA granted, the callback is expected to report true at once.
        requestCameraPermission(activity) { results.add(it) }
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA)
        requestCameraPermission(activity) { results.add(it) }
        val request = shadowOf(activity).lastRequestedPermission
        // Robolectric only records permission requests and never answers them, so the denied
        // result is delivered by hand with the recorded request code, and the callback should then
        // report false.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        // RECORD_AUDIO is granted beforehand, so the audio callback adds the final true.
        XXPermissions(activity).permission(Manifest.permission.RECORD_AUDIO).request(CheckReadAudioPermissionCallback { results.add(it) })
        assertEquals(listOf(true, false, true), results)
    }
}
