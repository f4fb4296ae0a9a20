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
   * data needs room for proxy.g*proxy.h bytes plus 2*(proxy.g/2)*(proxy.h/2). For example, g=640
   * and h=480 need 307200 + 153600 = 460800 bytes.
   */
  public static void yuv420ToNv21(SettableImageProxy proxy, byte[] data) {
    ImageProxy image = proxy.c;
    ImageProxy.PlaneProxy yPlane = image.J()[0];
    ImageProxy.PlaneProxy uPlane = image.J()[1];
    ImageProxy.PlaneProxy vPlane = image.J()[2];
    ByteBuffer buffer0 = yPlane.getBuffer();
    ByteBuffer buffer1 = uPlane.getBuffer();
    ByteBuffer buffer2 = vPlane.getBuffer();

    ((Buffer) buffer0).rewind();
    ((Buffer) buffer1).rewind();
    ((Buffer) buffer2).rewind();

    int limit = buffer0.remaining();
    int offset = 0;

    // Copy the Y plane row by row, skipping the padding at the end of each row.
    for (int i = 0; i < proxy.h; i++) {
      buffer0.get(data, offset, proxy.g);
      offset += proxy.g;
      // Steps back to the start of the row just read and jumps ahead by yPlane.a(), clamped to
      // limit. With g=640 and a()=768, position 640 becomes 768 after row 0.
      int bufferIndex = buffer0.position() - proxy.g;
      ((Buffer) buffer0).position(Math.min(limit, yPlane.a() + bufferIndex));
    }

    int uvHeight = proxy.h / 2;
    int uvWidth = proxy.g / 2;

    int vRowStride = vPlane.a();
    int uRowStride = uPlane.a();
    int savePixelStride = vPlane.b();
    int pixelStride = uPlane.b();

    byte[] savedVBuffer = new byte[vRowStride];
    byte[] savedUBuffer = new byte[uRowStride];

    // Interleave the V and U samples in NV21 order.
    for(int i = 0; i < uvHeight; i++) {
      // The last row can be shorter than the stride, so only what remains in the buffer is read.
      buffer2.get(savedVBuffer, 0, Math.min(vRowStride, buffer2.remaining()));
      buffer1.get(savedUBuffer, 0, Math.min(uRowStride, buffer1.remaining()));

      int savedVPosition = 0;
      int savedUPosition = 0;
      for(int j = 0; j < uvWidth; j++) {
        // V is written before U, and each index moves by its plane's b(). With b()=2, row bytes 0,
        // 2, 4 and so on are taken.
        data[offset++] = savedVBuffer[savedVPosition];
        data[offset++] = savedUBuffer[savedUPosition];
        savedVPosition += savePixelStride;
        savedUPosition += pixelStride;
      }
    }
  }

}
