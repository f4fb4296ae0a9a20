/*
 * View binding of activity_channel_innermodule46 (the channel pager).
 */
package com.dravator.basic.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.dravator.basic.main.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

/**
 * Holds the inflated root and five of its views, each looked up once when the binding is built, so
 * callers read fields instead of calling findViewById.
 */
public final class ActivityChannelInnermodule46Binding implements ViewBinding {
    private final View rootView;
    public final ImageView ivBack;
    public final ImageView ivAvatar;
    public final MagicIndicator magicIndicator;
    public final ViewPager vpContent;
    public final TextView empty;

    /**
     * findViewById returns null for an id the layout lacks, so a field can be null without any
     * error being raised here.
     */
    private ActivityChannelInnermodule46Binding(View rootView) {
        this.rootView = rootView;
        ivBack = rootView.findViewById(R.id.iv_back);
        ivAvatar = rootView.findViewById(R.id.iv_avatar);
        magicIndicator = rootView.findViewById(R.id.magic_indicator);
        vpContent = rootView.findViewById(R.id.vp_content);
        empty = rootView.findViewById(R.id.empty);
    }

    public static ActivityChannelInnermodule46Binding inflate(LayoutInflater inflater) {
        // Inflated with no parent and attachToRoot false: the caller must place getRoot() on
        // screen itself, for example with setContentView.
        return new ActivityChannelInnermodule46Binding(inflater.inflate(R.layout.activity_channel_innermodule46, null, false));
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
