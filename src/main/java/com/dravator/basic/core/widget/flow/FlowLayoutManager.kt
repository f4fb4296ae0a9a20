/*
 * Lays items out left to right and starts a new row when the next one does not fit (tags, search history).
 */
package com.dravator.basic.core.widget.flow

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * Rows wrap at the right padding edge, and every item is laid out on each pass.
 */
class FlowLayoutManager : RecyclerView.LayoutManager() {
    override fun generateDefaultLayoutParams() =
        RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)

    override fun isAutoMeasureEnabled() = true

    override fun onLayoutChildren(recycler: RecyclerView.Recycler, state: RecyclerView.State) {
        // Each pass rebuilds the layout from position 0; without the scrap, views already attached
        // would be added a second time.
        detachAndScrapAttachedViews(recycler)
        var left = paddingLeft
        var top = paddingTop
        var rowHeight = 0
        for (i in 0 until itemCount) {
            val view = recycler.getViewForPosition(i)
            addView(view)
            measureChildWithMargins(view, 0, 0)
            val lp = view.layoutParams as RecyclerView.LayoutParams
            val w = getDecoratedMeasuredWidth(view) + lp.leftMargin + lp.rightMargin
            val h = getDecoratedMeasuredHeight(view) + lp.topMargin + lp.bottomMargin
            // A row wraps only when it already holds an item. In a 300px-wide view with no
            // padding, items 120px wide sit at 0 and at 120, and the third (240+120 > 300) starts
            // a new row. An item wider than the row still sits alone at the left edge.
            if (left > paddingLeft && left + w > width - paddingRight) {
                left = paddingLeft
                top += rowHeight
                rowHeight = 0
            }
            layoutDecoratedWithMargins(view, left, top, left + w, top + h)
            left += w
            // A row is as tall as its tallest item, and the next row's top is moved down by that
            // height.
            rowHeight = maxOf(rowHeight, h)
        }
    }
}
