/*
 * Stand-in for the device camera behind the scan screen (no camera here): while started, it hands the frame
 * callback a YUV_420_888 frame made from the image file named by the system property "camera.image", first at
 * once and then every 200 ms; with no such file it gives no frames. The zoom ratio is kept.
 */
package com.dravator.zxing.camera;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import androidx.camera.core.ImageProxy;

public class FileCamera {
    public interface FrameCallback {
        void onFrame(ImageProxy frame);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private Runnable next;
    public float zoomRatio = 1f;

    public void start(FrameCallback callback) {
        String path = System.getProperty("camera.image");
        Bitmap bitmap = path == null ? null : BitmapFactory.decodeFile(path);
        if (bitmap == null) return;
        CameraFrame frame = CameraFrame.fromBitmap(bitmap);
        next = () -> {
            callback.onFrame(frame);
            if (next != null) handler.postDelayed(next, 200);
        };
        handler.post(next);
    }

    public void stop() {
        if (next != null) handler.removeCallbacks(next);
        next = null;
    }
}
