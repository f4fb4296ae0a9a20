/*
 * Hosts a web page for a sliding verification check and reports the outcome to the activity that
 * started it. A valid verify event finishes the screen with RESULT_OK and the returned id.
 * Pressing back finishes it with RESULT_CANCELED.
 */
package com.dravator.basic.me.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.dravator.basic.core.base.BaseActivity;
import com.dravator.basic.dao.ConfigKeys;
import com.dravator.basic.dao.ConfigStrings;
import com.dravator.basic.dao.model.events.SlidingVerifyEvent;
import com.dravator.basic.dao.model.others.WebBean;
import com.dravator.basic.me.R;

import org.greenrobot.eventbus.Subscribe;

@Route(path = "/me/activity/SlidingVerifyActivity")
public class SlidingVerifyActivity extends BaseActivity {
    @Override
    public boolean fullScreen() {
        return true;
    }

    @Override
    public int getContentView() {
        return R.layout.layout_dialog_sliding_verify;
    }

    /**
     * Uses the configured verify URL if one exists, otherwise the default. The URL is wrapped in a
     * WebBean passed as "web_bean", and the fragment returned by the postcard is added to
     * fl_content.
     */
    @Override
    public void initData() {
        Postcard postcard = ARouter.getInstance().build("/main/UrlFragment");
        // configured verify page, or the default one
        String url = ConfigKeys.contains("slidingVerifyUrl") ? ConfigStrings.get("slidingVerifyUrl")
                : "https://www.newsportal.example//h5/sliding-verify/index.html?hideTopView=1";
        WebBean mWebBean = new WebBean(21, "", url);
        postcard.withParcelable("web_bean", mWebBean);
        Fragment urlFragment = (Fragment) postcard.navigation();
        addFragment(R.id.fl_content, urlFragment);
    }

    /**
     * Marks the result as cancelled before closing, so the caller can tell a dismissal apart from
     * a completed check.
     */
    @Override
    public void onBackPressed() {
        setResult(Activity.RESULT_CANCELED);
        super.onBackPressed();
    }

    /**
     * Only an event with a non-empty id finishes the screen, returning the id under
     * "slidingVerifyId". A null event or an empty id is ignored and the screen stays open.
     */
    @Subscribe
    public void onSlidingVerifySuc(SlidingVerifyEvent event) {
        if (event != null && !TextUtils.isEmpty(event.getId())) {
            Intent intent = new Intent();
            intent.putExtra("slidingVerifyId", event.getId());
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }

}
