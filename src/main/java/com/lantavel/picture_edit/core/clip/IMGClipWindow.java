/*
 * The clip window over a picture: the view's size and the clip frame, reset to a rectangle turned by a
 * rotation around its centre.
 */
package com.lantavel.picture_edit.core.clip;

import android.graphics.Matrix;
import android.graphics.RectF;

public class IMGClipWindow implements IMGClip {
  public final RectF frame = new RectF();
  public final RectF window = new RectF();
  private final Matrix matrix = new Matrix();

  public void setViewSize(float width, float height) {
    window.set(0, 0, width, height);
  }

  public void reset(RectF clipImage, float rotate) {
    matrix.setRotate(rotate, clipImage.centerX(), clipImage.centerY());
    matrix.mapRect(frame, clipImage);
  }
}
