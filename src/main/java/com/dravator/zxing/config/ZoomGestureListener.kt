/*
 * Records a double tap's position in the owning detector and switches it into zoom mode, which
 * changes getScaleFactor's formula.
 */
package com.dravator.zxing.config

import android.view.GestureDetector
import android.view.MotionEvent

class ZoomGestureListener(val detector: ZxingZoomGestureDetector) :
    GestureDetector.SimpleOnGestureListener() {

    override fun onDoubleTap(e: MotionEvent): Boolean {
        this.detector.focusX = e.x
        this.detector.focusY = e.y
        this.detector.zoomMode = 1
        return true
    }
}
