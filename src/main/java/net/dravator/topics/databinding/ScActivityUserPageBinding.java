/*
 * View binding of sc_activity_user_page (user page).
 */
package net.dravator.topics.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import net.dravator.topics.R;

/**
 * Fourteen views are bound. scUserHeaderBg and toolbar are typed as plain View, and the rest as
 * their widget classes.
 */
public final class ScActivityUserPageBinding implements ViewBinding {
    private final View rootView;
    public final AppBarLayout appbarLayout;
    public final View scUserHeaderBg;
    public final ImageView groupScIvAvatar;
    public final TextView scUserName;
    public final TextView scFansCount;
    public final TextView scSubscribeCount;
    /**
     * scFollow and scSetting are distinct views, so listeners and visibility have to be set on
     * each of them separately.
     */
    public final TextView scFollow;
    public final TextView scSetting;
    public final View toolbar;
    public final ImageView ivBack;
    public final TextView tvTitle;
    public final ImageView ivMore;
    public final TabLayout tlTabs;
    /**
     * scViewPager starts with no adapter. A UserPageFragmentAdapter, for example, supplies its two
     * pages, and tlTabs is bound separately from it.
     */
    public final ViewPager2 scViewPager;

    /**
     * The lookups run once, at construction. An absent id gives a null field, and a mismatched
     * view type throws ClassCastException at its assignment.
     */
    private ScActivityUserPageBinding(View rootView) {
        this.rootView = rootView;
        appbarLayout = rootView.findViewById(R.id.appbar_layout);
        scUserHeaderBg = rootView.findViewById(R.id.sc_user_header_bg);
        groupScIvAvatar = rootView.findViewById(R.id.group_sc_iv_avatar);
        scUserName = rootView.findViewById(R.id.sc_user_name);
        scFansCount = rootView.findViewById(R.id.sc_fans_count);
        scSubscribeCount = rootView.findViewById(R.id.sc_subscribe_count);
        scFollow = rootView.findViewById(R.id.sc_follow);
        scSetting = rootView.findViewById(R.id.sc_setting);
        toolbar = rootView.findViewById(R.id.toolbar);
        ivBack = rootView.findViewById(R.id.iv_back);
        tvTitle = rootView.findViewById(R.id.tv_title);
        ivMore = rootView.findViewById(R.id.iv_more);
        tlTabs = rootView.findViewById(R.id.tl_tabs);
        scViewPager = rootView.findViewById(R.id.sc_view_pager);
    }

    public static ScActivityUserPageBinding inflate(LayoutInflater inflater) {
        // The layout is inflated without a parent, so the returned root is detached until the
        // caller adds it.
        return new ScActivityUserPageBinding(inflater.inflate(R.layout.sc_activity_user_page, null, false));
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
