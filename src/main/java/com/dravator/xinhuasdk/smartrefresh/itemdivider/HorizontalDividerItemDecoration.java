/*
 * Divider under each row of a vertical list: the drawable the provider gives for the row's adapter position,
 * as tall as the drawable; the last row gets one only with showLastDivider.
 */
package com.dravator.xinhuasdk.smartrefresh.itemdivider;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class HorizontalDividerItemDecoration extends RecyclerView.ItemDecoration {
    public interface DrawableProvider {
        Drawable drawableProvider(int position, RecyclerView parent);
    }

    private final Builder builder;

    private HorizontalDividerItemDecoration(Builder builder) {
        this.builder = builder;
    }

    private Drawable divider(View child, RecyclerView parent) {
        int position = parent.getChildAdapterPosition(child);
        RecyclerView.Adapter<?> adapter = parent.getAdapter();
        if (position == RecyclerView.NO_POSITION || builder.drawableProvider == null) return null;
        if (!builder.showLastDivider && adapter != null && position == adapter.getItemCount() - 1) return null;
        return builder.drawableProvider.drawableProvider(position, parent);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        Drawable drawable = divider(view, parent);
        outRect.set(0, 0, 0, drawable == null ? 0 : Math.max(drawable.getIntrinsicHeight(), 0));
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            Drawable drawable = divider(child, parent);
            if (drawable == null) continue;
            int top = child.getBottom();
            drawable.setBounds(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(),
                    top + Math.max(drawable.getIntrinsicHeight(), 0));
            drawable.draw(c);
        }
    }

    public static class Builder {
        public boolean showLastDivider;
        public DrawableProvider drawableProvider;

        public Builder(Context context) {
        }

        public HorizontalDividerItemDecoration build() {
            return new HorizontalDividerItemDecoration(this);
        }
    }
}
