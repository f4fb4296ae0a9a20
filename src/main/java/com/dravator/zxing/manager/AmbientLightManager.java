/*
 * Feeds light-sensor readings to a ScanGestureListener as dark or bright callbacks, and accepts at
 * most one event per 150 ms while enabled.
 */
package com.dravator.zxing.manager;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.dravator.zxing.ScanGestureListener;

public class AmbientLightManager implements SensorEventListener {

  public long lastUpdateTime;
  public final SensorManager sensorManager;
  public final Sensor lightSensor;
  public boolean enabled = false;
  public ScanGestureListener listener;


  public AmbientLightManager(Context context) {
    sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    lightSensor = sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT);
    this.enabled = true;
  }

  @Override
  public final void onSensorChanged(SensorEvent sensorEvent) {
    if (!enabled) return;
    long currTime = System.currentTimeMillis();
    // lastUpdateTime starts at 0, so the first event always passes. It is updated before the
    // listener check, so events that no listener hears still restart the 150 ms window.
    if (currTime - lastUpdateTime < 150) return;
    lastUpdateTime = currTime;
    if (listener == null) return;
    float lightValue = sensorEvent.values[0];// 获取光强
    // Readings between 45 and 100, such as 60, send nothing, so the last reported state holds
    // until a reading crosses the opposite threshold.
    if (lightValue <= 45.0f) {
      listener.onDarkChanged(true);
    } else if (lightValue >= 100.0f) {
      listener.onDarkChanged(false);
    }
  }

  @Override
  public final void onAccuracyChanged(Sensor sensor, int accuracy) { }

  public interface OnLightSensorEventListener {

  }

}
