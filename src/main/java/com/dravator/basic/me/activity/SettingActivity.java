/*
 * Builds the settings screen: it shows or hides rows by site kind, theme and config, restores five
 * toggle switches from preferences and saves each change straight back. All row clicks go through
 * onViewClicked, which opens pages, clears the cache or starts logout. Logout is sent through the
 * presenter created in initData, and both the success callback and the error callback tagged with
 * LoginOutLogic end in the same local sign-out and finish. The order in initData matters: views
 * are bound first, then the toolbar and the switch states are set up, and only after that are the
 * listeners attached.
 */
package com.dravator.basic.me.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.igexin.sdk.PushManager;
import com.dravator.basic.common.base.CommonResponse;
import com.dravator.basic.common.http.RetrofitManager;
import com.dravator.basic.common.service.UniService;
import com.dravator.basic.common.utils.AppStatisticUtils;
import com.dravator.basic.common.utils.CacheUtil;
import com.dravator.basic.common.utils.HToast;
import com.dravator.basic.common.utils.SPUtils;
import com.dravator.basic.common.widget.LoadingDialog;
import com.dravator.basic.common.widget.MyToggleButton;
import com.dravator.basic.core.base.BaseActivity;
import com.dravator.basic.core.night.NightModeActivityLifecycleCallbacks;
import com.dravator.basic.core.utils.ARouterUtils;
import com.dravator.basic.core.utils.PrivacyUtil;
import com.dravator.basic.core.utils.ScanUtils;
import com.dravator.basic.core.utils.UniUtils;
import com.dravator.basic.core.utils.WebViewUtil;
import com.dravator.basic.core.widget.floatUtil.FloatWindow;
import com.dravator.basic.core.widget.media.XYVideoManager;
import com.dravator.basic.dao.ConfigBooleans;
import com.dravator.basic.dao.ConfigKeys;
import com.dravator.basic.dao.appConfig.AppThemeInstance;
import com.dravator.basic.dao.appConfig.UserCache;
import com.dravator.basic.dao.launch.SplashManager;
import com.dravator.basic.dao.logic.user.LoginOutLogic;
import com.dravator.basic.dao.model.events.LoginSuccessEvent;
import com.dravator.basic.dao.model.events.SelectMainPageEvent;
import com.dravator.basic.dao.model.others.WebBean;
import com.dravator.basic.dao.model.params.user.LoginOutParams;
import com.dravator.basic.dao.model.params.user.ModifyUserInfoParams;
import com.dravator.basic.dao.model.params.user.RecommendSwitchParam;
import com.dravator.basic.dao.model.response.user.UploadHeadImgResult;
import com.dravator.basic.dao.presenter.user.ModifyUserInfoPresenter;
import com.dravator.basic.dao.services.UserService;
import com.dravator.basic.dao.utils.ConfigUtils;
import com.dravator.basic.dao.utils.RxUtils;
import com.dravator.basic.dao.utils.SiteUtil;
import com.dravator.basic.dao.wrapper.user.ModifyUserInfoWrapper;
import com.dravator.basic.me.R;
import com.dravator.xinhuasdk.utils.DataHelper;
import com.dravator.xinhuasdk.utils.EncryptedPreferences;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Routed settings screen. It is the listener for all of its toggle switches and the
 * ModifyUserInfoWrapper.View for its presenter, but only the logout and error callbacks do any
 * work.
 */
@Route(path = "/me/activity/SettingActivity")
public class SettingActivity extends BaseActivity implements MyToggleButton.OnCheckedChangeListener, ModifyUserInfoWrapper.View {

    private MyToggleButton btn_push_switch;
    private MyToggleButton btn_wifi_switch;
    private MyToggleButton btn_night_switch;
    private MyToggleButton btn_recommend_switch;
    private RelativeLayout rl_recommend_switch;
    private MyToggleButton btn_small_video_switch;
    private RelativeLayout rl_small_video_switch;
    private ImageButton leftBtn;
    private TextView titleTv;
    private TextView tvCleanCache;
    private Button btn_logout;
    /**
     * Copy of the stored PUSH_SWITCH flag, which is stored inverted: true means push is turned
     * off, so the toggle shows as checked when this is false.
     */
    private boolean isOffPush;
    /**
     * Negation of the stored SMALL_VIDEO_SWITCH flag, so true here means small video is enabled
     * and the toggle is checked.
     */
    private boolean isSmallVideo;
    private boolean isONWiFi;
    /**
     * Created in initData before any view is bound, so it exists before the logout button can be
     * clicked. Its outcome comes back through handleLoginOutResult or handleError.
     */
    private ModifyUserInfoPresenter presenter;
    private View mRlCleanCache, rlDefaultMainFragment;
    private TextView tvDefaultMainFragment;
    private View mRlAboutUs;
    private View mRlBroadcastSetting;
    private View mRlFontSizeSetting;
    private View mRlEyeCareMode;
    private View mRlPersonalInfoExport;
    private View mRlPrivacySetting;
    private View mRlPrivacy;
    private View mRelatedAgreements;
    private View mRlScan;
    private RelativeLayout rl_personal_info;
    private RelativeLayout rl_share_third_info;

    /**
     * Looks up every row and switch from the inflated root and sends all row clicks to
     * onViewClicked. It must run before initToolbar and initView, which read these fields. Rows
     * tied to a site kind are only ever made visible here, never hidden, so on other sites they
     * keep the visibility the layout gives them.
     */
    private void bindView(View v) {
        rl_recommend_switch = v.findViewById(R.id.rl_recommend_switch);
        btn_push_switch = v.findViewById(R.id.btn_push_switch);
        btn_wifi_switch = v.findViewById(R.id.btn_wifi_switch);
        btn_night_switch = v.findViewById(R.id.btn_night_switch);
        btn_recommend_switch = v.findViewById(R.id.btn_recommend_switch);
        btn_small_video_switch = v.findViewById(R.id.btn_small_video_switch);

        rl_small_video_switch = v.findViewById(R.id.rl_small_video_switch);
        leftBtn = v.findViewById(R.id.left_btn);
        titleTv = v.findViewById(R.id.title_tv);
        tvCleanCache = v.findViewById(R.id.tv_clean_cache);
        btn_logout = v.findViewById(R.id.btn_logout);
        mRlCleanCache = v.findViewById(R.id.rl_clean_cache);
        rlDefaultMainFragment = v.findViewById(R.id.rl_default_main_fragment);
        tvDefaultMainFragment = v.findViewById(R.id.tv_default_main_fragment);
        mRlAboutUs = v.findViewById(R.id.rl_about_us);
        mRlBroadcastSetting = v.findViewById(R.id.rl_broadcast_setting);
        mRlFontSizeSetting = v.findViewById(R.id.rl_font_size_setting);
        mRlEyeCareMode = v.findViewById(R.id.rl_eye_care_mode);
        mRlPersonalInfoExport = v.findViewById(R.id.rl_personal_info_export);
        mRlPrivacy = v.findViewById(R.id.rl_privacy);
        mRlPrivacySetting = v.findViewById(R.id.rl_privacy_setting);
        mRelatedAgreements = v.findViewById(R.id.tv_related_agreements);
        mRlScan = v.findViewById(R.id.rl_scan);
        rl_personal_info = v.findViewById(R.id.rl_personal_info);
        rl_share_third_info = v.findViewById(R.id.rl_share_third_info);

        leftBtn.setOnClickListener(this::onViewClicked);
        mRlCleanCache.setOnClickListener(this::onViewClicked);
        mRlAboutUs.setOnClickListener(this::onViewClicked);
        mRlBroadcastSetting.setOnClickListener(this::onViewClicked);
        mRlFontSizeSetting.setOnClickListener(this::onViewClicked);
        mRlEyeCareMode.setOnClickListener(this::onViewClicked);
        mRlPersonalInfoExport.setOnClickListener(this::onViewClicked);
        btn_logout.setOnClickListener(this::onViewClicked);
        mRlPrivacy.setOnClickListener(this::onViewClicked);
        mRlPrivacySetting.setOnClickListener(this::onViewClicked);
        mRelatedAgreements.setOnClickListener(this::onViewClicked);
        mRlScan.setOnClickListener(this::onViewClicked);
        rlDefaultMainFragment.setOnClickListener(this::onViewClicked);
        mRelatedAgreements.setOnClickListener(this::onViewClicked);
        rl_personal_info.setOnClickListener(this::onViewClicked);
        rl_share_third_info.setOnClickListener(this::onViewClicked);
        // Each site-kind check turns on only its own optional rows: export, related agreements,
        // scan, and the Tango pair of personal-info and third-party-sharing rows.
        if (SiteUtil.isSiteKindIndiaTwo()) {
            mRlPersonalInfoExport.setVisibility(View.VISIBLE);
        }
        if (SiteUtil.isSiteKindOscar()) {
            mRelatedAgreements.setVisibility(View.VISIBLE);
        }
        if (SiteUtil.isSiteKindQuebec()) {
            mRlScan.setVisibility(View.VISIBLE);
        }
        if (SiteUtil.isSiteKindTango()) {
            rl_personal_info.setVisibility(View.VISIBLE);
            rl_share_third_info.setVisibility(View.VISIBLE);
        }

        // the privacy setting entry is shown unless the config turns it off
        if (ConfigKeys.contains("isOpenPrivacySetting") ? ConfigBooleans.get("isOpenPrivacySetting") : true) {
            mRlPrivacySetting.setVisibility(View.VISIBLE);
        } else {
            // Exactly one of the two privacy rows is shown. When the config key is missing the
            // condition is true and only the privacy-setting row appears; the plain privacy row
            // appears only when the config sets the key to false.
            mRlPrivacy.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Shows the title text and the back button, which are otherwise left as the layout sets them.
     */
    private void initToolbar() {
        titleTv.setVisibility(View.VISIBLE);
        titleTv.setText(R.string.me_setting);
        leftBtn.setVisibility(View.VISIBLE);
    }


    /**
     * Applies the site, theme and config rules, then restores each switch before attaching any
     * listener. Because of that order, restoring the state never writes preferences or calls the
     * push SDK through onCheckedChanged.
     */
    private void initView() {
        // For the listed site kinds the recommendation row is removed; every other site keeps the
        // layout's visibility for it.
        if (SiteUtil.isSiteKindIndiaTwo() || SiteUtil.isSiteKindVictorTwo() || SiteUtil.isSiteKindDelta() || SiteUtil.isSiteKindGolfThree() || SiteUtil.isSiteKindTangoTwo() || SiteUtil.isSiteKindEchoTwo()) {
            rl_recommend_switch.setVisibility(View.GONE);
        }
        rl_small_video_switch.setVisibility(View.VISIBLE);
        // The default-page row is shown only when the config allows choosing a start page and the
        // market-checking flag is false.
        rlDefaultMainFragment.setVisibility(ConfigUtils.isOpenSelectDefaultPage() && !AppThemeInstance.getInstance().isAndroidMarketChecking(this) ? View.VISIBLE : View.GONE);

        // The colour of each switch when on follows the theme: blue when treadAsBlue is true, red
        // otherwise.
        if (AppThemeInstance.getInstance().treadAsBlue()) {
            btn_wifi_switch.setColorBackLayerOn(getColor(R.color.color_theme_blue));
            btn_push_switch.setColorBackLayerOn(getColor(R.color.color_theme_blue));
            btn_night_switch.setColorBackLayerOn(getColor(R.color.color_theme_blue));
            btn_recommend_switch.setColorBackLayerOn(getColor(R.color.color_theme_blue));
            btn_small_video_switch.setColorBackLayerOn(getColor(R.color.color_theme_blue));
        } else {
            btn_wifi_switch.setColorBackLayerOn(getColor(R.color.color_theme_red));
            btn_push_switch.setColorBackLayerOn(getColor(R.color.color_theme_red));
            btn_night_switch.setColorBackLayerOn(getColor(R.color.color_theme_red));
            btn_recommend_switch.setColorBackLayerOn(getColor(R.color.color_theme_red));
            btn_small_video_switch.setColorBackLayerOn(getColor(R.color.color_theme_red));
        }
        // 获取推送推送开关状态
        isOffPush = SPUtils.getBoolean(this, "PUSH_SWITCH");
        // 获取 WiFi 开关状态
        isONWiFi = SPUtils.getBoolean(this, "WIFI_SWITCH");
        // 获取小视频开关状态
        isSmallVideo = !SPUtils.getBoolean(this, "SMALL_VIDEO_SWITCH");
        // The push toggle shows the inverse of the stored flag: a stored true means unchecked.
        btn_push_switch.setChecked(!isOffPush);
        if (isONWiFi) {
            btn_wifi_switch.setChecked(true);
        } else {
            btn_wifi_switch.setChecked(false);
        }

        // The night-mode row is hidden in special mode, but its switch is still restored and
        // listened to below.
        findViewById(R.id.rl_night_switch).setVisibility(AppThemeInstance.getInstance().isSpecialMode() ? View.GONE : View.VISIBLE);
        // DataHelper is initialised with the application context before its preferences are read.
        // The night flag is read with a FALSE default, so the switch shows off if it has never
        // been set.
        DataHelper.init(getApplicationContext());
        EncryptedPreferences preferences = DataHelper.preferences;
        btn_night_switch.setChecked((Boolean) preferences.getValue("is_night_mode_sp", Boolean.FALSE, Boolean.FALSE));
        // The recommendation switch defaults to checked when the key has never been stored.
        btn_recommend_switch.setChecked(SPUtils.getBoolean(this, "RECOMMEND_SWITCH", true));
        // Listeners are attached only after all the setChecked calls above.
        btn_night_switch.setOnCheckedChangeListener(this);
        btn_small_video_switch.setChecked(isSmallVideo);
        btn_small_video_switch.setOnCheckedChangeListener(this);
        btn_push_switch.setOnCheckedChangeListener(this);
        btn_wifi_switch.setOnCheckedChangeListener(this);
        btn_small_video_switch.setOnCheckedChangeListener(this);
        btn_recommend_switch.setOnCheckedChangeListener(this);

        // The cache size label is computed when the screen opens and computed again after each
        // clean.
        tvCleanCache.setText(CacheUtil.getTotalCacheSize(this));

        // The logout button appears only on Tango or Kilo sites for a logged-in user. Its layout
        // background must be a GradientDrawable or the cast throws. The background is tinted with
        // the app theme colour.
        if ((SiteUtil.isSiteKindTango() || SiteUtil.isSiteKindKilo()) && UserCache.getInstance().isLogin()) {
            btn_logout.setVisibility(View.VISIBLE);
            GradientDrawable drawable = (GradientDrawable) btn_logout.getBackground();
            drawable.setColor(AppThemeInstance.getInstance().getAppThemeColor());
        }

        // The About row is hidden while the market-checking flag is true.
        if (AppThemeInstance.getInstance().isAndroidMarketChecking(this))
            findViewById(R.id.rl_about_us).setVisibility(View.GONE);
        // Passing null fills the default-page label right away; the same method also handles later
        // SelectMainPageEvent posts.
        setSelectPageName(null);
    }

    /**
     * Picks a branch by switch id and saves the new state. Push and small video are saved
     * inverted, while WiFi, recommendation and night mode are saved as shown.
     */
    @Override
    public void onCheckedChanged(MyToggleButton buttonView, boolean isChecked) {
        if (buttonView.getId() == R.id.btn_push_switch) {
            // Saved inverted: switching push on writes false, which initView reads back as not
            // off. The push SDK is then turned on or off to match.
            SPUtils.putBoolean(this, "PUSH_SWITCH", !isChecked);
            if (isChecked) {
                PushManager.getInstance().turnOnPush(this);
            } else {
                PushManager.getInstance().turnOffPush(this);
            }
        } else if (buttonView.getId() == R.id.btn_wifi_switch) {
            SPUtils.putBoolean(this, "WIFI_SWITCH", isChecked);
        } else if (buttonView.getId() == R.id.btn_night_switch) {
            // Applies night mode first, then saves the state as the string "true" or "false" under
            // the key that initView reads.
            NightModeActivityLifecycleCallbacks.switchNightMode(this, isChecked);
            DataHelper.init(this);
            EncryptedPreferences.EncryptedEditor editor = DataHelper.preferences.editor;
            editor.putString("is_night_mode_sp", String.valueOf(isChecked));
            editor.sharedEditor.apply();
        } else if (buttonView.getId() == R.id.btn_small_video_switch) {
            // Turning small video off releases every video player and destroys the floating window
            // before the flag is saved.
            if (!isChecked) {
                XYVideoManager.releaseAllVideos();
                FloatWindow.destroy();
            }
            // Saved inverted: switching off writes true.
            SPUtils.putBoolean(this, "SMALL_VIDEO_SWITCH", !isChecked);
        } else if (buttonView.getId() == R.id.btn_recommend_switch) {
            // The local flag is written before the server call, and every observer callback below
            // is empty. So success or failure of the request never changes the switch or the saved
            // value.
            SPUtils.putBoolean(this, "RECOMMEND_SWITCH", isChecked);
            // The server receives 1 when recommendations are switched on and 0 when they are
            // switched off.
            RetrofitManager.getInstance().retrofit.create(UserService.class)
                    .openOrCloseRecommend("https://www.newsportal.example/", new RecommendSwitchParam(isChecked ? 1 : 0).getMapNotNull())
                    .subscribeOn(Schedulers.io())
                    .compose(RxUtils.bindLifecycle(context))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<Object>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                        }

                        @Override
                        public void onNext(Object data) {
                        }

                        @Override
                        public void onError(Throwable e) {
                        }

                        @Override
                        public void onComplete() {
                        }
                    });
        }
    }

    /**
     * Adds this screen to the SplashManager lists at most once per class, each time it resumes.
     */
    @Override
    public void onResume() {
        super.onResume();
        boolean isContain = false;
        try {
            // Matches by fully qualified class name, ignoring case. If another SettingActivity is
            // already in the list, this instance is not added.
            for (Activity activity : SplashManager.activities) {
                if (activity.getClass().getName()
                        .equalsIgnoreCase(SettingActivity.class.getName())) {
                    isContain = true;
                    break;
                }
            }
        } catch (Exception e) {
            // Any exception while scanning leaves isContain false, so the add below is still
            // attempted.
            e.printStackTrace();
        }
        if (!isContain) {
            // The activity and its simple name are appended together, so each entry is added at
            // the same point in both lists.
            SplashManager.activities.add(this);
            SplashManager.activityNames.add(this.getClass().getSimpleName());
        }

    }

    @Override
    public int getContentView() {
        return R.layout.activity_setting;
    }

    /**
     * Builds a colour string from the resolved ARGB int. For example 0xFF1D1D1E gives "#ff1d1d1e".
     * Integer.toHexString drops leading zeros, so an alpha below 0x10 gives fewer than eight
     * digits.
     */
    @Override
    public String getStatusBarColor() {
        return "#" + Integer.toHexString(getColor(R.color.color_bg_ff_1d1d1e));
    }

    /**
     * The presenter is created before any click can reach it, and bindView must run before
     * initToolbar and initView because both read the bound fields. The page-open statistic is
     * recorded last.
     */
    @Override
    public void initData() {
        ARouter.getInstance().inject(this);    // 注入参数
        presenter = new ModifyUserInfoPresenter(context, this);
        bindView(rootView);
        initToolbar();
        initView();
        AppStatisticUtils.getInstance().openSettingPage();
    }


    @Override
    public void handleSendCodeResult(CommonResponse result) {

    }

    @Override
    public void handleUploadHeadImgResult(UploadHeadImgResult headImgResult) {

    }

    @Override
    public void handleModifyUserInfoResult(CommonResponse commonResult, ModifyUserInfoParams modifyUserInfoParams) {


    }

    /**
     * Local sign-out: dismiss the dialog, clear web data, drop the cached user, post the event
     * with a null payload, go to the post-logout route and close this screen.
     */
    @Override
    public void handleLoginOutResult(CommonResponse params) {
        LoadingDialog.dismiss();
        WebViewUtil.Companion.clearWebData();
        UserCache.getInstance().setUserInfo(null);
        EventBus.getDefault().post(new LoginSuccessEvent(null));
        ARouterUtils.navigateAfterLogout(activity, null, null);
        finish();
    }


    /**
     * Acts only on errors tagged with the LoginOutLogic class name, running the same local
     * sign-out as a success. The user is therefore signed out locally even when the server request
     * fails. Errors with any other tag are ignored.
     */
    @Override
    public void handleError(boolean show, String requestTag, int statusCode, String content) {
        if (TextUtils.equals(LoginOutLogic.class.getName(), requestTag)) {
            LoadingDialog.dismiss();
            WebViewUtil.Companion.clearWebData();
            UserCache.getInstance().setUserInfo(null);
            EventBus.getDefault().post(new LoginSuccessEvent(null));
            ARouterUtils.navigateAfterLogout(activity, null, null);
            finish();
        }
    }

    @Override
    public void setPresenter(ModifyUserInfoWrapper.Presenter presenter) {

    }

    /**
     * Also a main-thread EventBus subscriber. The event argument is not used; the label is always
     * re-read from selectFragmentType with a default of 0. A value of 0 shows the news label, and
     * any other value, such as 1, shows the service label.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setSelectPageName(SelectMainPageEvent selectMainPageEvent) {
        int selectPageType = SPUtils.getInt(0, "selectFragmentType", this);
        if (selectPageType == 0) {
            tvDefaultMainFragment.setText(getString(R.string.string_news_fragment));
        } else {
            tvDefaultMainFragment.setText(getString(R.string.string_service_fragment));
        }
    }

    /**
     * Single click handler for every row, choosing the action by view id.
     */
    private void onViewClicked(View view) {
        int viewId = view.getId();
        if (viewId == R.id.left_btn) {
            finish();
        } else if (viewId == R.id.rl_clean_cache) {
            // The internal cache is always cleared. The external cache is cleared only when
            // storage reports MEDIA_MOUNTED. Then a toast is shown and the size label is computed
            // again.
            CacheUtil.clearDir(getCacheDir());
            if (Environment.getExternalStorageState().equals(
                    Environment.MEDIA_MOUNTED)) {
                CacheUtil.clearDir(getExternalCacheDir());
            }
            HToast.show("清理完成");
            tvCleanCache.setText(CacheUtil.getTotalCacheSize(this));
        } else if (viewId == R.id.rl_about_us) {
            ARouterUtils.openLink(SettingActivity.this, "MediaConvergenceXinhua-qmtUserCenter#/pages/about/about-us?hideTopView=1");
        } else if (viewId == R.id.rl_broadcast_setting) {
            ARouterUtils.navigate(null, null, "/me/BroadcastSettingActivity");
        } else if (viewId == R.id.rl_font_size_setting) {
            ARouterUtils.navigate(null, null, "/me/FontSizeSettingActivity");
        } else if (viewId == R.id.rl_eye_care_mode) {
            openEyeCareModeSetting();
        } else if (viewId == R.id.rl_personal_info_export) {
            ARouterUtils.openLink(this, "MediaConvergenceXinhua-QMTexportProfile#/page/index?hideTopView=1&login=1");
        } else if (viewId == R.id.btn_logout) {
            // The loading dialog opens before the request and its cancel callback does nothing. It
            // is dismissed in handleLoginOutResult or handleError.
            LoadingDialog.show(this, "正在退出", true, dialog -> {
            });
            presenter.request(new LoginOutParams(), LoginOutLogic.class);
            UniService uniService = UniUtils.getUniService();
            // Open mini programs are closed only when a UniService is available; a null service is
            // skipped.
            if (uniService != null) {
                uniService.closeAllMP();
            }
        } else if (viewId == R.id.rl_privacy_setting) {
            ARouterUtils.openLink(context, "MediaConvergenceXinhua-qmtUserCenter#/pages/privacy/privacy-setting?hideTopView=1");
        } else if (viewId == R.id.rl_privacy) {
            // PrivacyUtil supplies the isSecondOpen flag, and the callback passes it to
            // openPrivacyStatementPage to pick the URL.
            PrivacyUtil.openPrivacy("https://app.localnews.example/html/privacyStatement.html",
                    isSecondOpen -> openPrivacyStatementPage(isSecondOpen));

        } else if (viewId == R.id.tv_related_agreements) {
            ARouterUtils.openLink(context, "https://docs.regionalnews.example/html/Relatedagreements.html");

        } else if (viewId == R.id.rl_default_main_fragment) {
            // Opens the start-page chooser with the isSetting extra set to true.
            ARouter.getInstance().build("/main/SelectFirstActivity")
                    .withBoolean("isSetting", true)
                    .navigation(context);
        } else if (viewId == R.id.rl_personal_info) {
            // The personal-info page opens only for a logged-in user; otherwise a toast is shown.
            if (UserCache.getInstance().isLogin()) {
                ARouterUtils.openLink(context, "https://app.localnews.example/html/informationGathering.html");
            } else {
                HToast.show("请登录后查看");
            }
        } else if (viewId == R.id.rl_share_third_info) {
            ARouterUtils.openLink(context, "https://app.localnews.example/html/eventList.html");

        } else if (viewId == R.id.rl_scan) {
            ScanUtils.Companion.startScan(this);
        }
    }

    /**
     * On API 26 and above it first tries the night-display settings. If that start throws, it
     * falls back to the general display settings. If that also throws, it shows a toast instead of
     * crashing. Below API 26 it goes straight to display settings, and a failure there still gets
     * one more try in the catch.
     */
    private void openEyeCareModeSetting() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                startActivity(new Intent("android.settings.NIGHT_DISPLAY_SETTINGS"));
            } else {
                startActivity(new Intent("android.settings.DISPLAY_SETTINGS"));
            }
        } catch (Exception e) {
            try {
                startActivity(new Intent("android.settings.DISPLAY_SETTINGS"));
            } catch (Exception exception) {
                HToast.show("暂无法打开系统设置");
            }
        }
    }

    /**
     * Builds the route with the URL under "web_bean", sets the getHtmlTitle and isBack extras to
     * true, adds the open and no-animation transition, and navigates from this activity.
     */
    private void openWeb(String url) {
        ARouter.getInstance().build("/main/url").withParcelable("web_bean", new WebBean(13, null, url))
                .withBoolean("getHtmlTitle", true)
                .withBoolean("isBack", true)
                .withTransition(R.anim.activity_open, R.anim.activity_un_anim)
                .navigation(activity);
    }

    private void openPrivacyStatementPage(boolean isSecondOpen) {
        String url;
        // A false flag opens the statement URL that carries a siteId query parameter; true opens
        // the other statement URL.
        if (!isSecondOpen) {
            url = "https://www.newsportal.example/html/privacyStatement.html?siteId=YOUR_SITE_ID";
        } else {
            url = "https://app.localnews.example/html/privacyStatement.html";
        }
        openWeb(url);
    }
}
