/*
 * The launch activity. It marks the app as started normally, so ActivityLifecycleManager stops sending
 * screens back here, fetches the site info (the config store) and then opens the home screen.
 */
package com.dravator.basic.core

import android.app.Activity
import android.os.Bundle
import com.alibaba.android.arouter.launcher.ARouter
import com.dravator.basic.common.utils.AppStatusManager
import com.dravator.basic.dao.utils.SiteUtil
import com.dravator.basic.dao.utils.SubscribeUtil

class SplashActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppStatusManager.getInstance().appStatus = AppStatusManager.STATUS_NORMAL
        SiteUtil.fetchSiteInfo(this) {
            SubscribeUtil.requestUpdateCount()
            ARouter.getInstance().build("/main/ElderEditionMainActivity").navigation(this)
            finish()
        }
    }
}
