/*
 * Stand-in for MagicIndicator's CommonNavigator (the library is not served): a scrolling row of the adapter's
 * title views with its indicator drawn over them. In adjust mode the titles share the width equally.
 */
package net.lucode.hackware.magicindicator.buildins.commonnavigator;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

public class CommonNavigator extends HorizontalScrollView {
    private final FrameLayout container;
    private final LinearLayout titles;
    private IPagerIndicator indicator;
    private boolean adjustMode;
    private int selected;

    public CommonNavigator(Context context) {
        super(context);
        setHorizontalScrollBarEnabled(false);
        container = new FrameLayout(context);
        titles = new LinearLayout(context);
        container.addView(titles, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        addView(container, LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
    }

    public void setAdjustMode(boolean adjustMode) {
        this.adjustMode = adjustMode;
        setFillViewport(adjustMode);
    }

    /**
     * No link to the adapter is kept, so later changes to its titles show only after another
     * setAdapter call.
     */
    public void setAdapter(CommonNavigatorAdapter adapter) {
        titles.removeAllViews();
        if (indicator != null) container.removeView((View) indicator);
        for (int i = 0; i < adapter.getCount(); i++) {
            titles.addView((View) adapter.getTitleView(getContext(), i), adjustMode
                    ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f)
                    : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
        indicator = adapter.getIndicator(getContext());
        if (indicator != null) container.addView((View) indicator, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        onPageSelected(Math.min(selected, Math.max(titles.getChildCount() - 1, 0)));
    }

    /**
     * Titles and indicator hear only of settled selections, so the line jumps to the new tab
     * instead of following the swipe as CommonNavigator does through onPageScrolled.
     */
    public void onPageSelected(int position) {
        selected = position;
        int count = titles.getChildCount();
        if (position >= count) return;
        for (int i = 0; i < count; i++) {
            IPagerTitleView title = (IPagerTitleView) titles.getChildAt(i);
            if (i == position) title.onSelected(); else title.onDeselected();
        }
        View title = titles.getChildAt(position);
        if (indicator != null) indicator.onTitleSelected(title);
        post(() -> smoothScrollTo(title.getLeft() - (getWidth() - title.getWidth()) / 2, 0));
    }
}
