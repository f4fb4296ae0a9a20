/*
 * Turns a pinch span and a double-tap zoom mode into a scale factor for a scan screen. The
 * constructor attaches a GestureDetector to a ZoomGestureListener, which writes the tap focus and
 * zoomMode back into this object. getScaleFactor then combines zoomMode, zoomOut and the span
 * fields.
 */
package com.dravator.zxing.config

import android.view.GestureDetector
import android.view.ViewConfiguration
import androidx.activity.ComponentActivity
import com.dravator.zxing.ScanGestureListener

class ZxingZoomGestureDetector(activity: ComponentActivity, listener: ScanGestureListener) {

    abstract class ZoomEvent {
        class Begin : ZoomEvent()
        class End : ZoomEvent()
        class Move(val delta: Float) : ZoomEvent()
    }

    interface OnZoomGestureListener {

    }

    var initialSpan: Float = 0f
    var currentSpan: Float = 0f
    var lastSpan: Float = 0f
    var focusX: Float = 0f
    var focusY: Float = 0f
    var zoomMode: Int = 0
    val gestureDetector: GestureDetector
    val doubleTouchSlop: Int
    var started: Boolean = false
    val listener: ScanGestureListener
    val supportsZoom: Boolean
    var zoomOut: Boolean = false
    val supportsPan: Boolean

    init {
        // Twice the platform touch slop; while zooming, a starting span at or below this returns a
        // neutral factor of 1.0.
        this.doubleTouchSlop = ViewConfiguration.get(activity).scaledTouchSlop * 2
        this.listener = listener
        this.supportsZoom = true
        this.supportsPan = true
        this.gestureDetector = GestureDetector(activity, ZoomGestureListener(this))
    }

    /**
     * Example with zoomMode set, zoomOut false, initialSpan 200, currentSpan 300 and the slop
     * below 200: the span grew, so newZoom is |1-1.5|*0.5 = 0.25 and the result is 1.25. With
     * zoomOut true, the same spans give 0.75. Outside zoom mode the result is the plain ratio 1.5,
     * or 1.0 when initialSpan is not positive.
     */
    fun getScaleFactor(): Float {
        return if (this.isZooming()) {
            val zoom =
                this.zoomOut && this.currentSpan < this.initialSpan || !this.zoomOut && this.currentSpan > this.initialSpan
            var newZoom =
                (kotlin.math.abs(1 - this.currentSpan / this.initialSpan) * 0.5f)
            if (this.initialSpan <= this.doubleTouchSlop) {
                1.0f
            } else if (zoom) 1.0f + newZoom else 1.0f - newZoom
        } else {
            if (this.initialSpan > 0.0f) this.currentSpan / this.initialSpan else 1.0f
        }
    }

    /**
     * ZoomGestureListener sets zoomMode to 1 on a double tap; zero means plain ratio scaling.
     */
    fun isZooming(): Boolean {
        return this.zoomMode != 0
    }

    companion object
}
