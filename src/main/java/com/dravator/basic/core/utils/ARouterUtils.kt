/*
 * Opens the app's pages by route.
 */
package com.dravator.basic.core.utils

import android.content.Context
import android.os.Bundle
import com.alibaba.android.arouter.launcher.ARouter

object ARouterUtils {
    @JvmStatic
    fun navigate(context: Context?, bundle: Bundle?, path: String) {
        ARouter.getInstance().build(path).with(bundle).navigation(context)
    }
}
