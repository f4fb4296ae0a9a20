/*
 * The launch activity. It marks the app as started normally, so ActivityLifecycleManager stops sending
 * screens back here, and opens the home screen.
 */
package com.dravator.basic.core

import android.app.Activity
import android.os.Bundle
import com.alibaba.android.arouter.launcher.ARouter
import com.dravator.basic.common.utils.AppStatusManager

class SplashActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppStatusManager.getInstance().appStatus = AppStatusManager.STATUS_NORMAL
        ARouter.getInstance().build("/main/ElderEditionMainActivity").navigation(this)
        finish()
    }
}
