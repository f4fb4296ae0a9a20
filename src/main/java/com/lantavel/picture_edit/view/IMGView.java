/*
 * The picture-edit view: shows its IMGImage's picture fitted to the view and hosts the sticker views, telling
 * the image when one starts or stops showing.
 */
package com.lantavel.picture_edit.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.widget.FrameLayout;

import com.lantavel.picture_edit.core.IMGImage;

public class IMGView extends FrameLayout {
  public final IMGImage image = new IMGImage();

  public IMGView(Context context) {
    super(context);
    setWillNotDraw(false);
  }

  public void setImageBitmap(Bitmap bitmap) {
    image.originalBitmap = bitmap;
    invalidate();
  }

  @Override
  protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);
    if (image.originalBitmap != null) image.fitToView(w, h);
  }

  @Override
  protected void onDraw(Canvas canvas) {
    if (image.originalBitmap != null) canvas.drawBitmap(image.originalBitmap, null, image.imageRect, null);
  }

  public void onShowing(IMGStickerImageView sticker) {
    image.selectSticker(sticker);
    invalidate();
  }

  public void onDismiss(IMGStickerImageView sticker) {
    image.dismissSticker(sticker);
    invalidate();
  }
}
