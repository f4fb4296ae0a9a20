/*
 * Hosts ChangePlateFragment in a screen where the user picks one entry from a list and then
 * returns that pick. initData passes the incoming BBS_CODE, BBS_NAME, PAGE_STYLE and
 * BBS_PLATE_LIST extras to the fragment, places it in frameLayout, and wires up the back and
 * confirm buttons. On confirm, saveSelection reads the fragment's current code, name and page
 * style. It hands them to EventBus as a ChangeBbsEvent, returns them as a RESULT_OK bundle, and
 * then finishes.
 */
package net.dravator.topics.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.dravator.basic.core.base.BaseActivity;
import com.dravator.basic.dao.appConfig.AppThemeInstance;
import com.dravator.basic.dao.model.events.ChangeBbsEvent;
import com.dravator.basic.dao.model.response.community.CommunityChannelBean;

import net.dravator.topics.R;
import net.dravator.topics.fragment.ChangePlateFragment;

import org.greenrobot.eventbus.EventBus;

@Route(path = "/topics/CommunityChangePlateActivity")
public class CommunityChangePlateActivity extends BaseActivity {

    private TextView tvSure;

    @Override
    public int getContentView() {
        return R.layout.sc_activity_change_bbs;
    }

    @Override
    public void initData() {

        // tvSure must be bound here before the colour and click listener below use it; otherwise
        // both calls throw NullPointerException.
        bindView(rootView);

        // The four extras keep the same keys that ChangePlateFragment reads from its arguments. A
        // missing PAGE_STYLE becomes 0, and a missing list becomes null, which makes the fragment
        // fetch the list itself.
        Fragment fragment = (Fragment) ARouter.getInstance().build("/topics/ChangePlateFragment")
                .withString("BBS_CODE", getIntent().getStringExtra("BBS_CODE"))
                .withString("BBS_NAME", getIntent().getStringExtra("BBS_NAME"))
                .withInt("PAGE_STYLE", getIntent().getIntExtra("PAGE_STYLE", 0))
                .withParcelableArrayList("BBS_PLATE_LIST", getIntent().getParcelableArrayListExtra("BBS_PLATE_LIST"))
                .navigation();

        addFragment(R.id.frameLayout, fragment);

        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommunityChangePlateActivity.this.finish();
            }
        });

        // The confirm button's colour follows the app theme: blue when treadAsBlue is true, red
        // otherwise.
        if (AppThemeInstance.getInstance().treadAsBlue()) {
            tvSure.setTextColor(getColor(R.color.color_theme_blue));
        } else {
            tvSure.setTextColor(getColor(R.color.color_theme_red));
        }

        tvSure.setOnClickListener(v -> saveSelection(fragment, v));
    }

    private void bindView(View view) {
        tvSure = view.findViewById(R.id.tv_sure);
    }


    private void saveSelection(Fragment fragment, View view) {
        // The cast assumes the fragment built in initData is a ChangePlateFragment; any other type
        // throws ClassCastException here.
        ChangePlateFragment changePlateFragment = (ChangePlateFragment) fragment;
        EventBus.getDefault().post(
                new ChangeBbsEvent(changePlateFragment.getBbsCode(), changePlateFragment.getBbsName())
        );

        Intent intent = new Intent();
        CommunityChannelBean channelBean = new CommunityChannelBean();
        channelBean.setCode(changePlateFragment.getBbsCode());
        channelBean.setName(changePlateFragment.getBbsName());
        channelBean.setPageStyle(changePlateFragment.getPageStyle());
        Bundle bundle = new Bundle();
        bundle.putParcelable("search_key", channelBean);
        intent.putExtras(bundle);
        // The returned bean holds the fragment's latest selection, or the values passed in if no
        // row was tapped.
        setResult(Activity.RESULT_OK, intent);
        finish();
    }
}
