/*
 * Shares a page through Android's share sheet: its title and URL as text.
 */
package com.dravator.basic.core.utils

import android.app.Activity
import android.content.Intent
import com.dravator.basic.dao.model.others.ShareInfo

object ShareUtil {
    @JvmStatic
    fun getInstance() = this

    /** showPoster and showCollect name share-panel options the share sheet does not have. */
    fun share(activity: Activity, info: ShareInfo, showPoster: Boolean, showCollect: Boolean) {
        val text = listOfNotNull(info.shareTitle, info.shareUrl).joinToString(" ")
        val intent = Intent(Intent.ACTION_SEND).setType("text/plain")
            .putExtra(Intent.EXTRA_SUBJECT, info.shareTitle).putExtra(Intent.EXTRA_TEXT, text)
        activity.startActivity(Intent.createChooser(intent, info.shareTitle))
    }
}
