/*
 * View binding of sc_activity_my_attention (my attention).
 */
package net.dravator.topics.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

import net.dravator.topics.R;

/**
 * The tab strip and the pager are bound side by side, but nothing here links them, so the caller
 * has to connect tabs to pages.
 */
public final class ScActivityMyAttentionBinding implements ViewBinding {
    private final View rootView;
    public final ImageView ivBack;
    public final TabLayout tlTabs;
    public final ViewPager2 viewPager;

    /**
     * The three lookups run once. An id missing from the layout leaves its field null.
     */
    private ScActivityMyAttentionBinding(View rootView) {
        this.rootView = rootView;
        ivBack = rootView.findViewById(R.id.iv_back);
        tlTabs = rootView.findViewById(R.id.tl_tabs);
        viewPager = rootView.findViewById(R.id.view_pager);
    }

    public static ScActivityMyAttentionBinding inflate(LayoutInflater inflater) {
        // The root is returned detached, because there is no parent and attachToRoot is false.
        return new ScActivityMyAttentionBinding(inflater.inflate(R.layout.sc_activity_my_attention, null, false));
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
