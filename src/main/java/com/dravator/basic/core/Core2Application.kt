/*
 * The application object: installs the crash handler first, then sets up the utilities and starts the router.
 */
package com.dravator.basic.core

import android.app.Application
import com.alibaba.android.arouter.launcher.ARouter
import com.dravator.basic.common.utils.Utils
import com.dravator.basic.core.crash.CrashHandler

class Core2Application : Application() {
    override fun onCreate() {
        super.onCreate()
        Utils.init(this)
        CrashHandler.install(this)
        com.blankj.utilcode.util.Utils.init(this)
        ARouter.init(this)
    }
}
