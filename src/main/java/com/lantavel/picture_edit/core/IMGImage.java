/*
 * Holds the editing state of one picture: the original bitmap, its on-screen image and display
 * rectangles, a clip window, rotation, flip and stickers. fitToView must run first, with a
 * non-zero size; zoom, flip, setClipRatio and createHoming then transform those rectangles and the
 * sticker frames in place. One Matrix serves every method as scratch and is overwritten with set*
 * each time. Unselected stickers stay in the stickers list and are drawn into the image.
 */
package com.lantavel.picture_edit.core;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;

import com.lantavel.picture_edit.core.clip.IMGClip;
import com.lantavel.picture_edit.core.clip.IMGClipWindow;
import com.lantavel.picture_edit.core.homing.IMGHoming;
import com.lantavel.picture_edit.core.sticker.IMGSticker;

import java.util.ArrayList;

public class IMGImage {
  public IMGMode mode;
  public Path clipPath;
  public float rotation, initialRotation;
  public boolean flipped, clipping;
  public boolean initialized, pending;
  public Bitmap originalBitmap, mosaicBitmap;
  public Paint mosaicPaint, borderPaint, framePaint;
  public Matrix matrix;
  public IMGClipWindow clipWindow;
  public IMGSticker selectedSticker;
  public ArrayList<IMGSticker> stickers;
  public ArrayList extraStickers, pendingStickers, history;
  public RectF viewRect, imageRect, displayRect, lastRect, savedRect;
  public IMGClip.Anchor clipAnchor;

  public IMGImage() {
    this.mode = IMGMode.NONE;
    this.matrix = new Matrix();
    this.clipWindow = new IMGClipWindow();
    this.stickers = new ArrayList<>();
    this.viewRect = new RectF();
    this.imageRect = new RectF();
    this.displayRect = new RectF();
  }

  /**
   * Shifts the clip frame by dx, dy, rotates it by -rotation around displayRect's center and
   * writes the bounds into displayRect. The offset is the difference of the centers plus dx, dy,
   * so with rotation 0 the result is just (dx, dy).
   */
  public final IMGHoming createHoming(float dx, float dy) {
    RectF frame = new RectF(this.clipWindow.frame);
    frame.offset(dx, dy);
    this.matrix.setRotate(-this.rotation, this.displayRect.centerX(), this.displayRect.centerY());
    this.matrix.mapRect(this.displayRect, frame);
    return new IMGHoming(this.displayRect.centerX() - frame.centerX() + dx, this.displayRect.centerY() - frame.centerY() + dy, getBitmapScale(), this.rotation);
  }

  /**
   * Ratio of on-screen image width to bitmap width; for example, 1080 / 2160 gives 0.5.
   */
  public final float getBitmapScale() {
    return this.imageRect.width() / this.originalBitmap.getWidth();
  }

  /**
   * Builds the mosaic source once, and only in MOSAIC mode. Width and height are divided by 64,
   * rounded, floored at 8 and scaled without filtering. A 4000x3000 bitmap gives 63x47, and a
   * 300x200 bitmap gives 8x8.
   */
  public final void createMosaicBitmap() {
    if (this.mosaicBitmap == null && this.originalBitmap != null && this.mode == IMGMode.MOSAIC) {
      int scaledWidth = Math.round(this.originalBitmap.getWidth() / 64.0f);
      int scaledHeight = Math.round(this.originalBitmap.getHeight() / 64.0f);
      int mosaicWidth = Math.max(scaledWidth, 8);
      int mosaicHeight = Math.max(scaledHeight, 8);
      if (this.mosaicPaint == null) {
        this.mosaicPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.mosaicPaint.setFilterBitmap(false);
        this.mosaicPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
      }
      this.mosaicBitmap = Bitmap.createScaledBitmap(this.originalBitmap, mosaicWidth, mosaicHeight, false);
    }
  }

  /**
   * A showing sticker is only asked to dismiss, and the method returns. The list and selection
   * change only for a sticker that is not showing: it is re-added once and unselected.
   */
  public final void dismissSticker(IMGSticker sticker) {
    if (sticker != null) {
      if (sticker.isShowing()) {
        sticker.dismiss();
        return;
      }
      if (!this.stickers.contains(sticker)) {
        this.stickers.add(sticker);
      }
      if (this.selectedSticker == sticker) {
        this.selectedSticker = null;
      }
    }
  }

  /**
   * The previous selection is dismissed first. A showing sticker becomes selected and leaves the
   * list, so drawStickers skips it. A hidden sticker is only shown. Null is ignored.
   */
  public final void selectSticker(IMGSticker sticker) {
    if (sticker != null) {
      dismissSticker(this.selectedSticker);
      if (sticker.isShowing()) {
        this.selectedSticker = sticker;
        this.stickers.remove(sticker);
      } else {
        sticker.show();
      }
    }
  }

  public final void drawStickers(Canvas canvas) {
    ArrayList<IMGSticker> list = this.stickers;
    if (list.isEmpty()) {
      return;
    }
    canvas.save();
    int size = list.size();
    for (int i = 0; i < size; i++) {
      IMGSticker sticker = list.get(i);
      // only stickers that are not being edited are drawn onto the image
      if (!sticker.isShowing()) {
        // Pivot in parent coordinates; scale and rotation apply around it after translating, and
        // each sticker's save/restore keeps the transforms from piling up.
        float x = sticker.getX() + sticker.getPivotX();
        float y = sticker.getY() + sticker.getPivotY();
        canvas.save();
        this.matrix.setTranslate(sticker.getX(), sticker.getY());
        float scale = sticker.getScale();
        this.matrix.postScale(scale, scale, x, y);
        this.matrix.postRotate(sticker.getRotation(), x, y);
        canvas.concat(this.matrix);
        sticker.drawSticker(canvas);
        canvas.restore();
      }
    }
    canvas.restore();
  }

  /**
   * Recycles only the mosaic bitmap when collected; originalBitmap is not recycled here.
   */
  @Override
  public final void finalize() throws Throwable {
    super.finalize();
    if (this.mosaicBitmap != null) {
      this.mosaicBitmap.recycle();
    }
  }

  public final void zoom(float scale, float focusX, float focusY) {
    // A scale of exactly 1 does nothing. The scale is damped halfway towards 1 when the larger side is
    // at least 10000 or the smaller side at most 500, then applied about the focus point.
    if (scale != 1.0f) {
      float max = Math.max(this.displayRect.width(), this.displayRect.height());
      float min = Math.min(this.displayRect.width(), this.displayRect.height());
      // damp the scale factor once the frame is very large or very small
      if (max >= 10000.0f || min <= 500.0f) {
        scale = (1.0f - scale) / 2.0f + scale;
      }
      this.matrix.setScale(scale, scale, focusX, focusY);
      this.matrix.mapRect(this.imageRect);
      this.matrix.mapRect(this.displayRect);
      this.imageRect.contains(this.displayRect);
      ArrayList<IMGSticker> list = this.stickers;
      int size = list.size();
      for (int i = 0; i < size; i++) {
        IMGSticker sticker = list.get(i);
        this.matrix.mapRect(sticker.getFrame());
        // x and y give the old pivot, and the sticker moves by the distance from it to the mapped
        // frame center. With both at 100, scale 2 about focus 0 moves the center to 200 and the
        // sticker by 100.
        float x = sticker.getX() + sticker.getPivotX();
        float y = sticker.getY() + sticker.getPivotY();
        sticker.addScale(scale);
        sticker.setX((sticker.getX() + sticker.getFrame().centerX()) - x);
        sticker.setY((sticker.getY() + sticker.getFrame().centerY()) - y);
      }
    }
  }

  public final void fitToView(float width, float height) {
    // A zero width or height is ignored. The first call sizes imageRect to the bitmap, scales it
    // by the smaller view/bitmap ratio and centers it. A 2000x1000 bitmap in a 1000x1000 view gets
    // 0.5 and ends at (0, 250, 1000, 750). Later calls only re-center.
    if (!(width == 0.0f || height == 0.0f)) {
      this.viewRect.set(0.0f, 0.0f, width, height);
      if (!this.initialized) {
        this.imageRect.set(0.0f, 0.0f, this.originalBitmap.getWidth(), this.originalBitmap.getHeight());
        this.displayRect.set(this.imageRect);
        this.clipWindow.setViewSize(width, height);
        if (!this.displayRect.isEmpty()) {
          if (!this.displayRect.isEmpty()) {
            float min = Math.min(this.viewRect.width() / this.displayRect.width(), this.viewRect.height() / this.displayRect.height());
            this.matrix.setScale(min, min, this.displayRect.centerX(), this.displayRect.centerY());
            this.matrix.postTranslate(this.viewRect.centerX() - this.displayRect.centerX(), this.viewRect.centerY() - this.displayRect.centerY());
            this.matrix.mapRect(this.imageRect);
            this.matrix.mapRect(this.displayRect);
          }
          // initialized stays false for an empty bitmap, so the next call tries again. The clip
          // window is reset here only in CLIP mode.
          this.initialized = true;
          if (this.mode == IMGMode.CLIP) {
            this.clipWindow.reset(this.displayRect, this.initialRotation);
          }
        }
      } else {
        this.matrix.setTranslate(this.viewRect.centerX() - this.displayRect.centerX(), this.viewRect.centerY() - this.displayRect.centerY());
        this.matrix.mapRect(this.imageRect);
        this.matrix.mapRect(this.displayRect);
      }
      this.clipWindow.setViewSize(width, height);
    }
  }

  /**
   * Moves opposite edges of displayRect by d/2 each, so that width/height becomes ratio, then
   * resets the clip window to the result. When rotation is not a multiple of 180, d = width -
   * height*ratio: a positive d trims left and right, otherwise top and bottom by d/ratio. A
   * 1000x500 rect with ratio 1 becomes 500x500. At 0 or 180 degrees, a rect narrower than ratio
   * loses height (d = width/ratio - height), any other loses width (d = width - height*ratio).
   */
  public final void setClipRatio(float ratio) {
    RectF clipRect = new RectF();
    clipRect.set(this.displayRect);
    if (this.rotation % 180.0f == 0.0f) {
      if (this.displayRect.width() / this.displayRect.height() < ratio) {
        float excess = (this.displayRect.width() / ratio) - this.displayRect.height();
        if (excess > 0.0f) {
          clipRect.left = this.displayRect.left + (excess / 2.0f);
          clipRect.right = this.displayRect.right - (excess / 2.0f);
        } else {
          clipRect.top = this.displayRect.top - (excess / 2.0f);
          clipRect.bottom = this.displayRect.bottom + (excess / 2.0f);
        }
      } else {
        float excess = this.displayRect.width() - (this.displayRect.height() * ratio);
        if (excess > 0.0f) {
          clipRect.left = this.displayRect.left + (excess / 2.0f);
          clipRect.right = this.displayRect.right - (excess / 2.0f);
        } else {
          clipRect.top = this.displayRect.top - (excess / 2.0f);
          clipRect.bottom = this.displayRect.bottom + (excess / 2.0f);
        }
      }
    } else {
      float excess = this.displayRect.width() - (this.displayRect.height() * ratio);
      if (excess > 0.0f) {
        clipRect.left = this.displayRect.left + (excess / 2.0f);
        clipRect.right = this.displayRect.right - (excess / 2.0f);
      } else {
        clipRect.top = this.displayRect.top - (excess / ratio / 2.0f);
        clipRect.bottom = this.displayRect.bottom + (excess / ratio / 2.0f);
      }
    }
    this.displayRect.set(clipRect);
    this.clipWindow.reset(this.displayRect, this.initialRotation);
  }

  public final void flip(boolean flipped) {
    // Acts only on a change of state. The angle is -rotation when turning flip on and
    // initialRotation when turning it off. Each sticker frame rotates by that angle around
    // displayRect's center, the sticker's rotation gains the same angle, and its frame center
    // moves to its pivot.
    if (flipped != this.flipped) {
      float angle = flipped ? -this.rotation : this.initialRotation;
      this.matrix.setRotate(angle, this.displayRect.centerX(), this.displayRect.centerY());
      ArrayList<IMGSticker> list = this.stickers;
      int size = list.size();
      for (int i = 0; i < size; i++) {
        IMGSticker sticker = list.get(i);
        this.matrix.mapRect(sticker.getFrame());
        sticker.setRotation(sticker.getRotation() + angle);
        sticker.setX(sticker.getFrame().centerX() - sticker.getPivotX());
        sticker.setY(sticker.getFrame().centerY() - sticker.getPivotY());
      }
      this.flipped = flipped;
    }
  }
}
