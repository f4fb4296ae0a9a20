/*
 * An image sticker on an IMGView. show and dismiss switch its showing state and tell the IMGView it is
 * attached to; its frame follows its layout and is moved in place by IMGImage.
 */
package com.lantavel.picture_edit.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.widget.ImageView;

import com.lantavel.picture_edit.core.sticker.IMGSticker;

public class IMGStickerImageView extends ImageView implements IMGSticker {
  private final RectF frame = new RectF();
  private float scale = 1f;
  private boolean showing;
  private IMGView host;

  public IMGStickerImageView(Context context) {
    super(context);
  }

  public void attachTo(IMGView view) {
    host = view;
  }

  @Override
  public boolean isShowing() {
    return showing;
  }

  @Override
  public void show() {
    if (!showing) {
      showing = true;
      if (host != null) host.onShowing(this);
    }
  }

  @Override
  public void dismiss() {
    if (showing) {
      showing = false;
      if (host != null) host.onDismiss(this);
    }
  }

  @Override
  public float getScale() {
    return scale;
  }

  @Override
  public void addScale(float scale) {
    this.scale *= scale;
    setScaleX(this.scale);
    setScaleY(this.scale);
  }

  @Override
  public RectF getFrame() {
    return frame;
  }

  @Override
  public void drawSticker(Canvas canvas) {
    draw(canvas);
  }

  @Override
  protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
    super.onLayout(changed, left, top, right, bottom);
    frame.set(getX(), getY(), getX() + getWidth(), getY() + getHeight());
  }
}
