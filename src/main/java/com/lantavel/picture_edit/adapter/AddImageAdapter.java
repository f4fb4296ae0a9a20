/*
 * The add-image list of the picture editor: one thumbnail per bitmap; tapping one puts it on the fragment's
 * IMGView as a selected sticker (AddImageAdapter$1).
 */
package com.lantavel.picture_edit.adapter;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.lantavel.picture_edit.fragment.PictureAddImageFragment;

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
        holder.itemView.setOnClickListener(new AddImageAdapter$1(this, position));
    }

    @Override
    public int getItemCount() {
        return bitmaps.size();
    }
}
