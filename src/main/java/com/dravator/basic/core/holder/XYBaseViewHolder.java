/*
 * A list row's holder with typed lookups of its views.
 */
package com.dravator.basic.core.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Wraps a list row's view and looks up its text and image views by id.
 */
public class XYBaseViewHolder extends RecyclerView.ViewHolder {
    public XYBaseViewHolder(View itemView) {
        super(itemView);
    }

    public TextView getTextView(int id) {
        // Each call searches the row again; an id not in the row gives null, and a view of another
        // type fails its cast.
        return itemView.findViewById(id);
    }

    public ImageView getImageView(int id) {
        return itemView.findViewById(id);
    }
}
