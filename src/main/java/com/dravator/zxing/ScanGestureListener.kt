/*
 * What the scan screen hears from its helpers: AmbientLightManager reports dark or bright light, and the
 * zoom gesture detector is built over it.
 */
package com.dravator.zxing

interface ScanGestureListener {
    fun onDarkChanged(dark: Boolean)
}
