/*
 * The add-image list of the picture editor: one thumbnail per bitmap; tapping one puts it on the fragment's
 * IMGView as a selected sticker (StickerClickListener).
 */
package com.lantavel.picture_edit.adapter;

import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.lantavel.picture_edit.fragment.PictureAddImageFragment;
import com.lantavel.picture_edit.view.IMGStickerImageView;
import com.lantavel.picture_edit.view.IMGView;

import java.util.List;

public class AddImageAdapter extends RecyclerView.Adapter<AddImageAdapter.Holder> {
    public final PictureAddImageFragment fragment;
    public final List<Bitmap> bitmaps;

    public AddImageAdapter(PictureAddImageFragment fragment, List<Bitmap> bitmaps) {
        this.fragment = fragment;
        this.bitmaps = bitmaps;
    }

    static class Holder extends RecyclerView.ViewHolder {
        Holder(View view) {
            super(view);
        }
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView view = new ImageView(parent.getContext());
        int size = (int) (64 * parent.getResources().getDisplayMetrics().density);
        view.setLayoutParams(new RecyclerView.LayoutParams(size, size));
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        ((ImageView) holder.itemView).setImageBitmap(bitmaps.get(position));
        holder.itemView.setOnClickListener(new StickerClickListener(this, position));
    }

    @Override
    public int getItemCount() {
        return bitmaps.size();
    }

    /**
     * Click handler bound to one adapter position. It turns the bitmap at that position into a sticker
     * view over the fragment's IMGView and makes that view the selected sticker. Nothing happens while
     * the adapter has no fragment.
     */
    static class StickerClickListener implements View.OnClickListener {

        public final AddImageAdapter adapter;
        public final int position;

        public StickerClickListener(AddImageAdapter adapter, int position) {
            this.adapter = adapter;
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            PictureAddImageFragment fragment = adapter.fragment;
            if (fragment != null) {
                Bitmap bitmap = adapter.bitmaps.get(position);
                IMGView imgView = fragment.imgView;
                IMGStickerImageView stickerView = new IMGStickerImageView(imgView.getContext());
                stickerView.setImageBitmap(bitmap);
                // The scroll offsets place the sticker where the view is currently scrolled.
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.gravity = Gravity.CENTER;
                stickerView.setX(imgView.getScrollX());
                stickerView.setY(imgView.getScrollY());
                imgView.addView(stickerView, layoutParams);
                stickerView.attachTo(imgView);
                // Selection goes through IMGImage, which first dismisses any sticker that was selected
                // before.
                imgView.image.selectSticker(stickerView);
            }
        }
    }
}
