/*
 * Opens the app's pages by route.
 */
package com.dravator.basic.core.utils

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.launcher.ARouter
import com.dravator.basic.common.utils.SPUtils
import com.dravator.basic.core.SplashActivity
import com.dravator.basic.dao.model.others.WebBean
import com.dravator.basic.dao.model.response.ChannelBean
import com.dravator.basic.dao.model.response.config.FootListBean
import com.dravator.basic.dao.model.response.news.NewsItemBean
import com.dravator.uni.UniManager

object ARouterUtils {
    /** The stored flag that the elder edition is on. */
    const val KEY_ELDER_EDITION = "isElderEdition"
    const val LOGIN_PATH = "/user/login"

    @JvmStatic
    fun navigate(context: Context?, bundle: Bundle?, path: String) {
        ARouter.getInstance().build(path).with(bundle).navigation(context)
    }

    /** Leaves the elder edition: the stored flag goes off. */
    @JvmStatic
    fun closeElderEdition(context: Context) {
        SPUtils.putBoolean(context, KEY_ELDER_EDITION, false)
    }

    /** Starts the app again from its launch activity. */
    @JvmStatic
    fun startMainActivity(context: Context) {
        context.startActivity(Intent(context, SplashActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP))
    }

    /** Opens the page of a tool of the tool bar; "news" is search. */
    @JvmStatic
    fun openFootTool(bean: FootListBean, position: Int, fromHead: Boolean, searchKey: String?) {
        if (bean.toolType == "news") {
            ARouter.getInstance().build("/main/ljSearchActivity").withString("toolType", bean.toolType)
                .withString("search_key", searchKey).navigation()
        }
    }

    /** Opens the channel pager of the channel with this code. */
    @JvmStatic
    fun openChannelByCode(context: Context?, code: String?) {
        ARouter.getInstance().build("/main/InnerModule46ChannelActivity").withString("channelCode", code).navigation(context)
    }

    /** Opens a screen showing this channel. */
    @JvmStatic
    fun openChannel(context: Context?, bean: ChannelBean) {
        ARouter.getInstance().build("/main/ChannelActivity").withParcelable("channel", bean).navigation(context)
    }

    /**
     * Opens a link: a web address in the web page; any other link names a mini program, "<appId>#<page path>" or
     * "<appId>?<query>", which the mini-program runtime opens.
     */
    @JvmStatic
    fun openLink(context: Context?, url: String?) {
        if (url.isNullOrEmpty()) return
        if (url.startsWith("http://") || url.startsWith("https://")) {
            ARouter.getInstance().build("/main/url").withParcelable("web_bean", WebBean(0, null, url)).navigation(context)
        } else {
            val end = url.indexOfFirst { it == '#' || it == '?' }.let { if (it < 0) url.length else it }
            val path = if (end < url.length && url[end] == '#') url.substring(end + 1) else url.substring(end)
            UniManager.getInstance().openUniApp(context, url.substring(0, end), path.ifEmpty { null }, null)
        }
    }

    /** Opens sign-in. */
    @JvmStatic
    fun openLogin(context: Context?, bundle: Bundle?, path: String?) {
        navigate(context, bundle, LOGIN_PATH)
    }

    /** Opens a news item's page: its URL in the web page. */
    @JvmStatic
    fun openNewsItem(context: Context?, bean: NewsItemBean?, bundle: Bundle?) {
        openLink(context, bean?.url)
    }
    /** After logout: the page at path, or sign-in. */
    @JvmStatic
    fun navigateAfterLogout(context: Context?, bundle: Bundle?, path: String?) {
        navigate(context, bundle, path ?: LOGIN_PATH)
    }

    /** A new fragment of the page at path (null when no class carries it). */
    @JvmStatic
    fun getFragment(path: String): Fragment? = ARouter.getInstance().build(path).navigation() as Fragment?
    /** Opens the points tasks (a page this app does not have: the router reports it). */
    @JvmStatic
    fun startIntegralTask(context: Context?) {
        navigate(context, null, "/me/IntegralTaskActivity")
    }
}
