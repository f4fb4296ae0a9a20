/*
 * Click handler bound to one adapter position. It turns the bitmap at that position into a sticker
 * view over the fragment's IMGView and makes that view the selected sticker. Nothing happens while
 * the adapter has no fragment.
 */
package com.lantavel.picture_edit.adapter;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.FrameLayout;

import com.lantavel.picture_edit.fragment.PictureAddImageFragment;
import com.lantavel.picture_edit.view.IMGStickerImageView;
import com.lantavel.picture_edit.view.IMGView;

class AddImageAdapter$1 implements View.OnClickListener {

    public final AddImageAdapter adapter;
    public final int position;

    public AddImageAdapter$1(AddImageAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        AddImageAdapter adapter = this.adapter;
        PictureAddImageFragment fragment = adapter.fragment;
        if (fragment != null) {
            Bitmap bitmap = (Bitmap) adapter.bitmaps.get(position);
            IMGView imgView = fragment.imgView;
            IMGStickerImageView islv = new IMGStickerImageView(imgView.getContext());
            islv.setImageBitmap(bitmap);
            // -2 is WRAP_CONTENT and gravity 17 is CENTER. The scroll offsets place the sticker
            // where the view is currently scrolled.
            FrameLayout.LayoutParams fl = new FrameLayout.LayoutParams(-2, -2);
            fl.gravity = 17;
            islv.setX((float) imgView.getScrollX());
            islv.setY((float) imgView.getScrollY());
            imgView.addView(islv, fl);
            islv.attachTo(imgView);
            // Selection goes through IMGImage, which first dismisses any sticker that was selected
            // before.
            imgView.image.selectSticker(islv);
        }
    }
}
