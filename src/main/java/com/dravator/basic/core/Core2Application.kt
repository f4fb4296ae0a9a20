/*
 * The application object: installs the crash handler first, then sets up the utilities, registers the
 * activity lifecycle rules, starts the router, the praise/attention sync, the statistics service and the image
 * loader (Fresco, without its native code), and gives every refresh layout the classic header and footer.
 */
package com.dravator.basic.core

import android.app.Application
import com.alibaba.android.arouter.launcher.ARouter
import com.dravator.basic.common.service.InteractiveTopicsService
import com.dravator.basic.common.utils.AppStatisticUtils
import com.dravator.basic.common.utils.Utils
import com.dravator.basic.core.base.ActivityLifecycleManager
import com.dravator.basic.core.crash.CrashHandler
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.imagepipeline.core.ImagePipelineConfig
import com.facebook.imagepipeline.core.MemoryChunkType
import com.scwang.smart.refresh.footer.ClassicsFooter
import com.scwang.smart.refresh.header.ClassicsHeader
import com.scwang.smart.refresh.layout.SmartRefreshLayout

class Core2Application : Application() {
    override fun onCreate() {
        super.onCreate()
        Utils.init(this)
        CrashHandler.install(this)
        com.blankj.utilcode.util.Utils.init(this)
        registerActivityLifecycleCallbacks(ActivityLifecycleManager)
        ARouter.init(this)
        ARouter.getInstance().navigation(InteractiveTopicsService::class.java)?.requestPraiseAndAttention(false)
        AppStatisticUtils.getInstance().initSdk(this, HashMap())
        Fresco.initialize(this, ImagePipelineConfig.newBuilder(this)
            .setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY).build(), null, false)
        SmartRefreshLayout.setDefaultRefreshHeaderCreator { context, _ -> ClassicsHeader(context) }
        SmartRefreshLayout.setDefaultRefreshFooterCreator { context, _ -> ClassicsFooter(context) }
    }
}
