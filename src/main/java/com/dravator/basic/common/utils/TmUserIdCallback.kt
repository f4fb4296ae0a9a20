/*
 * Gives the statistics the signed-in user's id (TMStatisticsService.registerUserIdListener).
 */
package com.dravator.basic.common.utils

interface TmUserIdCallback {
    fun getUserId(): String?
}
