/*
 * Where a picture goes back to after an edit: the offset, the scale and the rotation.
 */
package com.lantavel.picture_edit.core.homing;

public class IMGHoming {
  public float x, y, scale, rotate;

  public IMGHoming(float x, float y, float scale, float rotate) {
    this.x = x;
    this.y = y;
    this.scale = scale;
    this.rotate = rotate;
  }
}
