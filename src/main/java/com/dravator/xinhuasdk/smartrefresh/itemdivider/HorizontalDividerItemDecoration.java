/*
 * A divider under each item of a vertical list: a colour of the given size, a drawable, or the drawable that
 * drawableProvider picks for the position, inset by the left and right margins. The last item gets one only
 * with showLastDivider.
 */
package com.dravator.xinhuasdk.smartrefresh.itemdivider;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

public class HorizontalDividerItemDecoration extends RecyclerView.ItemDecoration {
    public interface DrawableProvider {
        Drawable drawableProvider(int position, RecyclerView parent);
    }

    private final Builder builder;

    private HorizontalDividerItemDecoration(Builder builder) {
        this.builder = builder;
    }

    /**
     * Returns null for an item with no adapter position, and for the adapter's last item unless
     * showLastDivider is set. Otherwise the provider's drawable comes first, then the set
     * drawable, then a new ColorDrawable of color.
     */
    private Drawable divider(View child, RecyclerView parent) {
        int position = parent.getChildAdapterPosition(child);
        if (position == RecyclerView.NO_POSITION
                || (!builder.showLastDivider && position == parent.getAdapter().getItemCount() - 1)) return null;
        if (builder.drawableProvider != null) return builder.drawableProvider.drawableProvider(position, parent);
        return builder.drawable != null ? builder.drawable : new ColorDrawable(builder.color);
    }

    /**
     * ColorDrawable has no intrinsic height, so colour dividers use size (2 px unless sizeResId
     * sets it). An image drawable keeps its own height.
     */
    private int height(Drawable drawable) {
        if (drawable == null) return 0;
        return drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : builder.size;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Reserves the divider's height below the item, or 0 when divider gives null. Because
        // onDraw uses the same divider call, the space and the drawing agree.
        outRect.set(0, 0, 0, height(divider(view, parent)));
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            Drawable drawable = divider(child, parent);
            if (drawable == null) continue;
            // Adding translationY keeps the divider under the item while it is moved or animated.
            int top = child.getBottom() + (int) child.getTranslationY();
            // The divider spans the parent's width, minus its padding and the left and right
            // margins.
            drawable.setBounds(parent.getPaddingLeft() + builder.leftMargin, top,
                    parent.getWidth() - parent.getPaddingRight() - builder.rightMargin, top + height(drawable));
            drawable.draw(canvas);
        }
    }

    public static class Builder {
        public boolean showLastDivider;
        public DrawableProvider drawableProvider;
        private final Context context;
        /**
         * The size in pixels, used only when the drawable has no height of its own.
         */
        private int size = 2;
        private int color = Color.LTGRAY;
        private Drawable drawable;
        private int leftMargin;
        private int rightMargin;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder sizeResId(int id) {
            size = context.getResources().getDimensionPixelSize(id);
            return this;
        }

        public Builder colorResId(int id) {
            color = ContextCompat.getColor(context, id);
            return this;
        }

        /**
         * A set drawable takes the place of the colour. drawableProvider still wins over both.
         */
        public Builder drawable(int id) {
            drawable = ContextCompat.getDrawable(context, id);
            return this;
        }

        public Builder margin(int left, int right) {
            leftMargin = left;
            rightMargin = right;
            return this;
        }

        public HorizontalDividerItemDecoration build() {
            return new HorizontalDividerItemDecoration(this);
        }
    }
}
