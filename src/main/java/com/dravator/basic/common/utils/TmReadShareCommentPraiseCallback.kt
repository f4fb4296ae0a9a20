/*
 * Told of read, share, comment and praise events (TMStatisticsService.addReadShareCommentPraiseCallback):
 * the event code and the news id it was reported for.
 */
package com.dravator.basic.common.utils

interface TmReadShareCommentPraiseCallback {
    fun onEvent(eventCode: String, newsId: String?)
}
