/*
 * Tells what the scanning device offers for a ScanConfig's defaults.
 */
package com.dravator.zxing

import android.app.Activity
import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorManager

class ScanManager(val activity: Activity) {
    fun hasLightSensor(): Boolean =
        (activity.getSystemService(Context.SENSOR_SERVICE) as SensorManager).getDefaultSensor(Sensor.TYPE_LIGHT) != null
}
