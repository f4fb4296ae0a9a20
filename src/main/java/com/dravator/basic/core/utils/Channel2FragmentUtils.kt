/*
 * The fragment that shows a channel, by its kind, with the channel as "channel" argument: a radio or TV channel
 * the page of its route, a mini-program channel (sourceType "uniapp") the page under "/uniapp/" + its alias, a
 * local channel (alias "local..." or "qx", whose children are areas) the local news list, any other channel its
 * news list; a blank page when the app has no page for it.
 */
package com.dravator.basic.core.utils

import android.content.Context
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.launcher.ARouter
import com.dravator.basic.dao.model.response.ChannelBean

object Channel2FragmentUtils {
    @JvmStatic
    fun createFragment(context: Context, channel: ChannelBean): Fragment {
        val local = channel.alias?.startsWith("local") == true || channel.alias == "qx"
        val path = if (channel.sourceType == "rft") "/rft/RftChannelFragment"
        else if (channel.sourceType == "uniapp") "/uniapp/" + channel.alias
        else if (local) "/news/fragment/LocalFragment" else "/news/fragment/NewsFragment"
        return ARouter.getInstance().build(path).withParcelable("channel", channel).navigation(context) as? Fragment ?: Fragment()
    }
}
