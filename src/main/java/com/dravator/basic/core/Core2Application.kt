/*
 * The application object: installs the crash handler first, registers the activity lifecycle rules, sets up the
 * utilities, starts the router and the statistics service.
 */
package com.dravator.basic.core

import android.app.Application
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.Utils
import com.dravator.basic.common.utils.AppStatisticUtils
import com.dravator.basic.core.base.ActivityLifecycleManager
import com.dravator.basic.core.crash.CrashHandler

class Core2Application : Application() {
    override fun onCreate() {
        super.onCreate()
        CrashHandler.install(this)
        registerActivityLifecycleCallbacks(ActivityLifecycleManager)
        Utils.init(this)
        ARouter.init(this)
        AppStatisticUtils.getInstance().initSdk(this, HashMap())
    }
}
