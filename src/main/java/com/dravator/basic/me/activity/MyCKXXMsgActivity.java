/*
 * Shows a two-tab message screen: a ViewPager holding two fragments looked up by route path, with
 * a tab strip above it. The strip's titles and underline come from the navigator adapter in
 * getCommonAdapter. initFragments wires pager, fragment adapter and indicator together, and
 * ViewPagerBindHelper carries page changes to the strip. The title bar gets a back button that
 * finishes the activity.
 */
package com.dravator.basic.me.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.dravator.basic.common.utils.DeviceUtils;
import com.dravator.basic.common.widget.TypefaceTransitionPagerTitleView;
import com.dravator.basic.core.base.BaseTitleActivity;
import com.dravator.basic.core.utils.ARouterUtils;
import com.dravator.basic.core.utils.ViewPagerBindHelper;
import com.dravator.basic.dao.appConfig.AppThemeInstance;
import com.dravator.basic.me.R;
import com.dravator.basic.me.adapter.MyCKXXMsgFragmentAdapter;
import com.dravator.basic.me.databinding.ActivityMyCkxxMsgBinding;

import java.util.Arrays;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

@Route(path = "/me/MyCKXXMsgActivity")
public class MyCKXXMsgActivity extends BaseTitleActivity<ActivityMyCkxxMsgBinding>
        implements ViewPager.OnPageChangeListener {

    /**
     * Tab labels indexed by page position; their order must match mFragments.
     */
    private final String[]               mTitles = {"推送", "翻译提醒"};

    private       MyCKXXMsgFragmentAdapter mFragmentAdapter;
    /**
     * Array order fixes the page index: 0 is MyMessageFragment, 1 is TranslationMessageFragment.
     */
    private       Fragment[]             mFragments;


    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        initFragments();
    }

    @Override
    public void initWidget(Bundle savedInstanceState) {
        super.initWidget(savedInstanceState);
        titleBar.setLeftButton(R.drawable.ic_back_black, this::handleBackClick);
        titleBar.setTitle(R.string.me_my_msg);
        viewDivider.setVisibility(View.GONE);
    }

    private void initFragments() {
        mFragments = new Fragment[]{
                ARouterUtils.getFragment("/me/MyMessageFragment"),
                ARouterUtils.getFragment("/me/TranslationMessageFragment")
        };
        mFragmentAdapter = new MyCKXXMsgFragmentAdapter(getSupportFragmentManager(), Arrays.asList(mFragments));
        viewBinding.viewPageMsg.setAdapter(mFragmentAdapter);
        viewBinding.viewPageMsg.addOnPageChangeListener(this);
        viewBinding.msgMagicIndicator.setVisibility(View.VISIBLE);
        final CommonNavigator commonNavigator = new CommonNavigator(activity);
        // Adjust mode spreads the two titles evenly across the strip's width instead of letting it
        // scroll.
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(getCommonAdapter());
        viewBinding.msgMagicIndicator.setNavigator(commonNavigator);
        // Feeds pager scrolls and page selections to the indicator; tab clicks go the other way
        // through the listener set in getTitleView.
        ViewPagerBindHelper.bind(viewBinding.msgMagicIndicator, viewBinding.viewPageMsg);
    }

    private CommonNavigatorAdapter getCommonAdapter() {
        return new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // Hard-coded to 2 to match mTitles and mFragments; adding a tab means changing all
                // three.
                return 2;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                // The selected title is drawn black and the others black_40. Clicking a title
                // moves the pager to its index, and the bound indicator follows.
                TypefaceTransitionPagerTitleView simplePagerTitleView =
                        new TypefaceTransitionPagerTitleView(context);
                simplePagerTitleView.setSelectedColor(context.getColor(R.color.black));
                simplePagerTitleView.setNormalColor(context.getColor(R.color.black_40));
                simplePagerTitleView.setText(mTitles[index]);
                simplePagerTitleView.setTextSize(18);
                simplePagerTitleView.setOnClickListener(v -> viewBinding.viewPageMsg.setCurrentItem(index));
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // MODE_EXACTLY draws the underline at a fixed 20dp rather than the title's width,
                // in the app theme colour.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineWidth(DeviceUtils.dp2px(context, 20.0F));
                indicator.setColors(AppThemeInstance.getInstance().getAppThemeColor());
                return indicator;
            }
        };
    }

    /**
     * Registered in initFragments but left empty; tab syncing is done by ViewPagerBindHelper.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    private void handleBackClick(View view) {
        finish();
    }
}
