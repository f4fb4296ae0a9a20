/*
 * The app's statistics entry: forwards every call to the TMStatisticsService provider the router holds.
 * get() and getInstance() return the same object.
 */
package com.dravator.basic.common.utils

import com.alibaba.android.arouter.launcher.ARouter
import com.dravator.basic.common.service.statistic.TMStatisticsService

class AppStatisticUtils private constructor(service: TMStatisticsService) : TMStatisticsService by service {
    companion object {
        private val shared by lazy {
            AppStatisticUtils(ARouter.getInstance().navigation(TMStatisticsService::class.java))
        }

        @JvmStatic
        fun get(): AppStatisticUtils = shared

        @JvmStatic
        fun getInstance(): AppStatisticUtils = shared
    }
}
