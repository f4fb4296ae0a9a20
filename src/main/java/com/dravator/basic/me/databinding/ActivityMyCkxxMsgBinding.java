/*
 * View binding of activity_my_ckxx_msg (the messages screen: tabs over a pager).
 */
package com.dravator.basic.me.databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.dravator.basic.me.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

/**
 * Holds the root together with the tab indicator and the pager beneath it, each found once from
 * the inflated root.
 */
public final class ActivityMyCkxxMsgBinding implements ViewBinding {
    private final View rootView;
    public final MagicIndicator msgMagicIndicator;
    public final ViewPager viewPageMsg;

    /**
     * A view missing from the layout leaves its field null; nothing here checks for it.
     */
    private ActivityMyCkxxMsgBinding(View rootView) {
        this.rootView = rootView;
        msgMagicIndicator = rootView.findViewById(R.id.msg_magic_indicator);
        viewPageMsg = rootView.findViewById(R.id.view_page_msg);
    }

    public static ActivityMyCkxxMsgBinding inflate(LayoutInflater inflater) {
        // Inflated without a parent; the caller attaches getRoot(), usually with setContentView.
        return new ActivityMyCkxxMsgBinding(inflater.inflate(R.layout.activity_my_ckxx_msg, null, false));
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
