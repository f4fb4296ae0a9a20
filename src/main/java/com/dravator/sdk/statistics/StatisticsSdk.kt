/*
 * Page and app events (enter, then leave) reported as a duration pair under the page's name, through the same
 * statistics path as AppStatisticUtils (TmStatisticUtil).
 */
package com.dravator.sdk.statistics

import com.dravator.module_statistics_tm.tm.TmConfigBuilder
import com.dravator.module_statistics_tm.tm.TmStatisticUtil

class StatisticsSdk private constructor() {
    fun enterPageOrAppEvent(name: String, isEnter: Boolean) {
        val config = if (isEnter) null else TmConfigBuilder().apply { eventName = name }.build()
        TmStatisticUtil.getInstance().trackDuration(name, config, isEnter)
    }

    companion object {
        private val instance = StatisticsSdk()

        @JvmStatic
        fun getInstance(): StatisticsSdk = instance
    }
}
