/*
 * A sticker over a picture: a view that is showing (being edited) or not, with a scale and a frame in the
 * picture's coordinates, that draws itself into the picture.
 */
package com.lantavel.picture_edit.core.sticker;

import android.graphics.Canvas;
import android.graphics.RectF;

public interface IMGSticker {
  boolean isShowing();

  void show();

  void dismiss();

  float getX();

  float getY();

  void setX(float x);

  void setY(float y);

  float getPivotX();

  float getPivotY();

  float getRotation();

  void setRotation(float rotation);

  float getScale();

  void addScale(float scale);

  RectF getFrame();

  void drawSticker(Canvas canvas);
}
