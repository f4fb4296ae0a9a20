/*
 * The mini-program runtime service, from the router (null when no class carries it).
 */
package com.dravator.basic.core.utils

import com.alibaba.android.arouter.launcher.ARouter
import com.dravator.basic.common.service.UniService

object UniUtils {
    @JvmStatic
    fun getUniService(): UniService? = ARouter.getInstance().navigation(UniService::class.java)
}
