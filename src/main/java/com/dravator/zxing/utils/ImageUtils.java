/*
 * Image helpers: one reads a file path column from a content query, and the other packs a
 * three-plane camera image into a single NV21 byte array. The two methods share no state and can
 * be called in any order.
 */
package com.dravator.zxing.utils;

import android.database.Cursor;
import android.net.Uri;

import androidx.camera.core.ImageProxy;
import androidx.camera.core.SettableImageProxy;

import com.dravator.zxing.BaseScanActivity;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public class ImageUtils {

  /**
   * Reads the _data column of the first row that the given Uri query returns.
   *
   * @param uri The Uri to query.
   */
  public static String getDataColumn(BaseScanActivity activity, Uri uri, String selection, String[] selectionArgs) {

    Cursor cursor = null;
    final String column = "_data";
    final String[] projection = {
            column
    };

    // Returns null when the query gives no cursor or no rows. The finally block closes the cursor
    // on every path, including the early return and a throw from getColumnIndexOrThrow.
    try {
      cursor = activity.getContentResolver().query(uri, projection, selection, selectionArgs, null);
      if(cursor != null && cursor.moveToFirst()) {
        final int column_index = cursor.getColumnIndexOrThrow(column);
        return cursor.getString(column_index);
      }
    } finally {
      if(cursor != null) cursor.close();
    }
    return null;
  }


  /**
   * data needs room for width*height bytes plus 2*(width/2)*(height/2). For example, width 640
   * and height 480 need 307200 + 153600 = 460800 bytes.
   */
  public static void yuv420ToNv21(SettableImageProxy proxy, byte[] data) {
    ImageProxy image = proxy;
    ImageProxy.PlaneProxy yPlane = image.getPlanes()[0];
    ImageProxy.PlaneProxy uPlane = image.getPlanes()[1];
    ImageProxy.PlaneProxy vPlane = image.getPlanes()[2];
    ByteBuffer yBuffer = yPlane.getBuffer();
    ByteBuffer uBuffer = uPlane.getBuffer();
    ByteBuffer vBuffer = vPlane.getBuffer();

    ((Buffer) yBuffer).rewind();
    ((Buffer) uBuffer).rewind();
    ((Buffer) vBuffer).rewind();

    int limit = yBuffer.remaining();
    int offset = 0;

    // Copy the Y plane row by row, skipping the padding at the end of each row.
    for (int i = 0; i < proxy.getHeight(); i++) {
      yBuffer.get(data, offset, proxy.getWidth());
      offset += proxy.getWidth();
      // Steps back to the start of the row just read and jumps ahead by the row stride, clamped to
      // limit. With width 640 and row stride 768, position 640 becomes 768 after row 0.
      int bufferIndex = yBuffer.position() - proxy.getWidth();
      ((Buffer) yBuffer).position(Math.min(limit, yPlane.getRowStride() + bufferIndex));
    }

    int uvHeight = proxy.getHeight() / 2;
    int uvWidth = proxy.getWidth() / 2;

    int vRowStride = vPlane.getRowStride();
    int uRowStride = uPlane.getRowStride();
    int vPixelStride = vPlane.getPixelStride();
    int uPixelStride = uPlane.getPixelStride();

    byte[] savedVBuffer = new byte[vRowStride];
    byte[] savedUBuffer = new byte[uRowStride];

    // Interleave the V and U samples in NV21 order.
    for(int i = 0; i < uvHeight; i++) {
      // The last row can be shorter than the stride, so only what remains in the buffer is read.
      vBuffer.get(savedVBuffer, 0, Math.min(vRowStride, vBuffer.remaining()));
      uBuffer.get(savedUBuffer, 0, Math.min(uRowStride, uBuffer.remaining()));

      int savedVPosition = 0;
      int savedUPosition = 0;
      for(int j = 0; j < uvWidth; j++) {
        // V is written before U, and each index moves by its plane's pixel stride. With stride 2, row bytes 0,
        // 2, 4 and so on are taken.
        data[offset++] = savedVBuffer[savedVPosition];
        data[offset++] = savedUBuffer[savedUPosition];
        savedVPosition += vPixelStride;
        savedUPosition += uPixelStride;
      }
    }
  }

}
