/*
 * Stand-in for a camera frame (see FileCamera): a YUV_420_888 ImageProxy over three planes, each a buffer with
 * its row and pixel stride.
 */
package com.dravator.zxing.camera;

import android.graphics.Bitmap;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.media.Image;

import androidx.camera.core.ImageInfo;
import androidx.camera.core.ImageProxy;
import androidx.camera.core.ImmutableImageInfo;
import androidx.camera.core.impl.TagBundle;

import java.nio.ByteBuffer;

public class CameraFrame implements ImageProxy {
    public static class Plane implements ImageProxy.PlaneProxy {
        private final ByteBuffer buffer;
        private final int rowStride, pixelStride;

        public Plane(byte[] bytes, int rowStride, int pixelStride) {
            this.buffer = ByteBuffer.wrap(bytes);
            this.rowStride = rowStride;
            this.pixelStride = pixelStride;
        }

        @Override public int getRowStride() { return rowStride; }
        @Override public int getPixelStride() { return pixelStride; }
        @Override public ByteBuffer getBuffer() { return buffer; }
    }

    private final int width, height;
    private final PlaneProxy[] planes;
    private Rect cropRect;

    public CameraFrame(int width, int height, PlaneProxy[] planes) {
        this.width = width;
        this.height = height;
        this.planes = planes;
        this.cropRect = new Rect(0, 0, width, height);
    }

    /** Y for every pixel; U and V from the top-left pixel of each 2x2 block. */
    public static CameraFrame fromBitmap(Bitmap bitmap) {
        int w = bitmap.getWidth() & ~1, h = bitmap.getHeight() & ~1;
        int[] argb = new int[w * h];
        bitmap.getPixels(argb, 0, w, 0, 0, w, h);
        byte[] y = new byte[w * h], u = new byte[w * h / 4], v = new byte[w * h / 4];
        for (int i = 0; i < h; i++) {
            for (int j = 0; j < w; j++) {
                int c = argb[i * w + j], r = (c >> 16) & 0xff, g = (c >> 8) & 0xff, b = c & 0xff;
                y[i * w + j] = (byte) ((66 * r + 129 * g + 25 * b + 128 >> 8) + 16);
                if (i % 2 == 0 && j % 2 == 0) {
                    u[i / 2 * (w / 2) + j / 2] = (byte) ((-38 * r - 74 * g + 112 * b + 128 >> 8) + 128);
                    v[i / 2 * (w / 2) + j / 2] = (byte) ((112 * r - 94 * g - 18 * b + 128 >> 8) + 128);
                }
            }
        }
        return new CameraFrame(w, h, new PlaneProxy[]{new Plane(y, w, 1), new Plane(u, w / 2, 1), new Plane(v, w / 2, 1)});
    }

    /**
     * Releases nothing, and getImage gives null, unlike a CameraX frame from a camera, which
     * closes its android.media.Image on close and returns it from getImage.
     */
    @Override public void close() { }
    @Override public Rect getCropRect() { return cropRect; }
    @Override public void setCropRect(Rect rect) { cropRect = rect; }
    @Override public int getFormat() { return ImageFormat.YUV_420_888; }
    @Override public int getHeight() { return height; }
    @Override public int getWidth() { return width; }
    @Override public PlaneProxy[] getPlanes() { return planes; }
    @Override public ImageInfo getImageInfo() { return ImmutableImageInfo.create(TagBundle.emptyBundle(), 0L, 0, new Matrix(), 0); }
    @Override public Image getImage() { return null; }
}
