/*
 * Options of the scan screen, passed to it as the KEY_CONFIG extra. applyDefaults turns on pinch and
 * double-tap zoom and the album button, and the dark hint where the device has a light sensor.
 */
package com.dravator.zxing

import java.io.Serializable

class ScanConfig(@Transient val scanManager: ScanManager?) : Serializable {
    var supportZoom = false
    var supportLightSensor = false
    var showAlbum = false

    fun applyDefaults() {
        supportZoom = true
        showAlbum = true
        supportLightSensor = scanManager?.hasLightSensor() ?: false
    }
}
