/*
 * Reacts to activity lifecycle events by matching class names. It keeps a weak reference to the
 * last resumed activity and may restart the task through the launcher on create. It also pads
 * content views for the system bars, brackets scanner-page statistics between resume and pause,
 * and times one theater page from create to destroy through the shared episodeStartMillis field.
 */
package com.dravator.basic.core.base

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.dravator.basic.common.utils.AppStatisticUtils
import com.dravator.basic.common.utils.AppStatusManager
import com.dravator.basic.common.utils.ProcessSafeUtils
import com.dravator.basic.common.utils.SPUtils
import com.dravator.basic.core.utils.ARouterUtils
import com.dravator.basic.dao.ConfigFlags
import com.dravator.basic.dao.ConfigSwitches
import com.dravator.basic.dao.utils.SiteUtil
import com.dravator.sdk.statistics.StatisticsSdk
import java.lang.ref.WeakReference

object ActivityLifecycleManager : Application.ActivityLifecycleCallbacks {
    /**
     * Set on every resume and cleared only when that same activity is destroyed, so after a pause
     * it still returns the paused activity.
     */
    private var currentActivityRef: WeakReference<Activity>? = null
    @JvmStatic
    fun getCurrentActivity(): Activity? = currentActivityRef?.get()
    private val mkActivityNames = setOf(
        "MkDianShiDetailsActivity",
        "MkLiveActivity",
        "MkLiveSlowActivity",
        "MkLiveVisualizedActivity",
        "MkMVListActivity",
        "MkRadioColumnActivity",
        "MkRadioDetailsActivity",
        "MkShortVideoActivity",
        "MkStoryDetailsActivity",
        "MkTvColumnActivity",
        "MkVideoDetailsActivity"
    )

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        // Applies only in the main process and only while the app status reads -1.
        if (ProcessSafeUtils.isMainProcess(activity) && AppStatusManager.getInstance().appStatus == AppStatusManager.STATUS_FORCE_KILLED) {
            val activityName = activity.javaClass.name
            // Launch and splash screens are exempt by substring match on the class name; any other
            // activity created in this state is replaced.
            if (!activityName.contains("SplashMainActivity") && !activityName.contains("BaseLaunchActivity") && !activityName.contains(
                    "SchemeLauncherActivity"
                ) && !activityName.contains("SplashActivity")
            ) {
                // CLEAR_TASK with NEW_TASK empties the task and starts the launch activity fresh;
                // if the package has no launch intent nothing starts, but this activity still
                // finishes.
                activity.packageManager.getLaunchIntentForPackage(activity.packageName)?.apply {
                    addFlags(
                            Intent.FLAG_ACTIVITY_CLEAR_TOP or
                                    Intent.FLAG_ACTIVITY_NEW_TASK or
                                    Intent.FLAG_ACTIVITY_CLEAR_TASK
                    )
                }?.let { activity.startActivity(it) }
                // Called both before and after finish, so neither the new start nor this
                // activity's exit plays a transition animation.
                activity.overridePendingTransition(0, 0)
                activity.finish()
                activity.overridePendingTransition(0, 0)
                return
            }
        }
        // 统计“圆剧场”二级页面打开
        // - 起始时间：页面 onCreate 时点
        // - 结束时间：页面 onDestroy 时点（在 onActivityDestroyed 统一兜底）
        if (SiteUtil.isEpisodeHubSite() && "com.temp.library.YuanTheaterActivity" == activity.javaClass.name) {
            episodeStartMillis = System.currentTimeMillis()
        }
        SiteUtil.checkSite()
        // These third-party activities, and on the episode-hub site everything under
        // com.temp.library., get no inset listener.
        if ("hc.mhis.paic.com.essclibrary.activity.ESSCMainActivity" == activity.javaClass.name
            || activity.javaClass.name.startsWith("io.dcloud.")
            || (SiteUtil.isEpisodeHubSite() && activity.javaClass.name.startsWith("com.temp.library."))) {
            // 三方页面不处理内容区域的窗口边距
            return
        }
        val layout = activity.window.decorView.findViewById<View>(Window.ID_ANDROID_CONTENT) as ViewGroup
        // OneLoginActivity and OneLoginWebActivity pad a named root layout instead; getIdentifier
        // yields 0 for an unknown name, which falls back to the content view.
        val id = if (activity.javaClass.name == "com.geetest.onelogin.activity.OneLoginActivity") {
            activity.resources.getIdentifier("gt_one_login_second_root_layout", "id", activity.packageName)
        } else if (activity.javaClass.name == "com.geetest.onelogin.activity.OneLoginWebActivity") {
            activity.resources.getIdentifier("gt_one_login_web_bg_layout", "id", activity.packageName)
        } else {
            0
        }
        val skipTopInset = activity.javaClass.name.startsWith("net.dravator.eedsrm.")
        ViewCompat.setOnApplyWindowInsetsListener(layout) { view, windowInsets ->
            // 为内容区域（或指定的根布局）留出系统栏的边距
            val systemBars = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())
            val target = if (id != 0) activity.findViewById<View>(id) ?: view else view
            // Example: a 72px status bar and a 48px navigation bar give padding (0, 72, 0, 48),
            // while net.dravator.eedsrm. activities get (0, 0, 0, 48).
            target.setPadding(systemBars.left, if (skipTopInset) 0 else systemBars.top, systemBars.right, systemBars.bottom)
            // Returned unconsumed so child views still receive the insets.
            windowInsets
        }
    }

    override fun onActivityStarted(activity: Activity) {

    }

    override fun onActivityResumed(activity: Activity) {
        currentActivityRef = WeakReference(activity)
        if (SiteUtil.isEsscAuthSite()) {
            // A switch that is absent counts as off, and only ESSCMainActivity is checked.
            if ((if (ConfigSwitches.contains("isNeedXcEsscAuth")) ConfigFlags.isEnabled("isNeedXcEsscAuth") else false) && "hc.mhis.paic.com.essclibrary.activity.ESSCMainActivity" == activity.javaClass.name) {
                // The stored flag is single-use: when unset the login check route opens, and when
                // set it is reset to false so the next resume checks again.
                if (!SPUtils.getBoolean(activity.applicationContext, "XcESSCIsAuthenticated", false)) {
                    ARouterUtils.navigate(null, null, "/me/CHECK_USER_LOGIN")
                } else {
                    SPUtils.putBoolean(activity.applicationContext, "XcESSCIsAuthenticated", false)
                }
            }
        }
        val activityName = activity.javaClass.name
        if ("com.dravator.zxing.ScanActivity" == activityName || "com.huawei.hms.hmsscankit.ScanKitActivity" == activityName) {
            // Opens the scan page event; onActivityPaused closes it with false, giving one pair
            // per resume and pause.
            StatisticsSdk.getInstance().enterPageOrAppEvent("扫一扫", true)
        }
    }

    override fun onActivityPaused(activity: Activity) {
        val activityName = activity.javaClass.name
        if ("com.dravator.zxing.ScanActivity" == activityName || "com.huawei.hms.hmsscankit.ScanKitActivity" == activityName) {
            StatisticsSdk.getInstance().enterPageOrAppEvent("扫一扫", false)
        }
    }

    override fun onActivityStopped(activity: Activity) {
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        // Runs after the activity has saved its own state, so everything it stored is dropped; what
        // AndroidX saves after this is dropped in onActivityPostSaveInstanceState, so a recreated
        // activity receives an empty bundle.
        outState.clear()
    }

    override fun onActivityPostSaveInstanceState(activity: Activity, outState: Bundle) = outState.clear()

    override fun onActivityDestroyed(activity: Activity) {
        // 在“圆剧场”二级页面销毁时统计访问时长
        if (episodeStartMillis > 0L && SiteUtil.isEpisodeHubSite() && "com.temp.library.YuanTheaterActivity" == activity.javaClass.name) {
            // Reset after reporting, so each span is reported once and only after a matching
            // create has set a start time.
            AppStatisticUtils.getInstance().episodehubVisit(episodeStartMillis, System.currentTimeMillis())
            episodeStartMillis = 0L
        }
        // The identity check keeps the reference when a different activity has already resumed in
        // the meantime.
        if (currentActivityRef?.get() === activity) {
            currentActivityRef?.clear()
        }
    }

    // 圆剧场二级页访问时长统计起始时点（单位：毫秒）
    private var episodeStartMillis: Long = 0L
}
