/*
 * Routes the app's statistics calls into TmStatisticUtil's shared singleton, with most events
 * built as a TmConfigBuilder config and reported under a fixed event code and a fixed location
 * label. Many news handlers read the same map keys ("id", "title", "url", "channel_id",
 * "channel_name") and pass them on unchanged. Several handlers also call notifyCallbacks, which
 * reaches the listeners added through addReadShareCommentPraiseCallback. initSdk must run first:
 * it starts GsManager and gives the singleton the SharedPreferences that like() needs. Duration
 * events come in pairs that share one event code, with the pause or start call passing a null
 * config and true, and the closing call passing a built config and false.
 */
package com.dravator.module_statistics_bh

import android.content.Context
import android.preference.PreferenceManager
import android.text.TextUtils
import androidx.lifecycle.LifecycleOwner
import com.alibaba.android.arouter.facade.annotation.Route
import com.getui.gs.ias.core.GsConfig
import com.getui.gs.sdk.GsManager
import com.dravator.basic.common.service.statistic.TMStatisticsService
import com.dravator.basic.common.utils.TmReadShareCommentPraiseCallback
import com.dravator.basic.common.utils.TmUserIdCallback
import com.dravator.basic.dao.ConfigChecker
import com.dravator.basic.dao.ConfigReader
import com.dravator.basic.dao.utils.SiteUtil
import com.dravator.module_statistics_tm.tm.TmConfigBuilder
import com.dravator.module_statistics_tm.tm.TmStatisticUtil
import org.json.JSONException
import org.json.JSONObject

/**
 * Exposed as an ARouter service at this path; isInit starts false unless passed in, and only
 * initSdk sets it to true.
 */
@Route(path = "/service/statistic/TMStatisticsService")
class TMStatisticsServiceImpl(var isInit: Boolean = false) : TMStatisticsService {

    /**
     * Does nothing; all SDK setup happens in initSdk, so a caller that only calls init leaves the
     * SDK unstarted.
     */
    override fun init(context: Context) {

    }

    /**
     * Replaces any listener set before on the shared singleton, so only the last registered
     * callback is kept.
     */
    override fun registerUserIdListener(callback: TmUserIdCallback) {
        TmStatisticUtil.getInstance().userIdCallback = callback
    }

    override fun appExit() {}

    /**
     * Both parameters are ignored; the start event carries only its code and event name.
     */
    override fun appStart(umeng_channel: String, address: String) {
        TmStatisticUtil.getInstance().track(
            "AS0000",
            TmConfigBuilder().apply {
                eventName = "客户端启动"
            }.build()
        )
    }

    override fun appEnd(boolean: Long, duration: Long) {
    }

    /**
     * The map is not read here: pageEnd reports the news fields.
     */
    override fun pageStart(statisticMap: HashMap<String, String?>?) {
        // Opens the "APS0010" duration with a null config and true; pageEnd closes the same code
        // with the news details and false.
        TmStatisticUtil.getInstance().trackDuration(
            "APS0010",
            null, true
        )
    }

    /**
     * Reports the detail-page dwell under the same code pageStart used, adding the news fields and
     * the scroll depth.
     */
    override fun pageEnd(duration: Long, statisticMap: HashMap<String, String?>?) {
        val map = statisticMap ?: HashMap()
        TmStatisticUtil.getInstance().trackDuration(
            "APS0010",
            TmStatisticUtil.buildConfig(
                "页面停留时长", "新闻详情页",
                map["id"],
                map["title"],
                map["url"],
                map["channel_id"],
                map["channel_name"],
                null,
                (map["detail_scroll_percent"] ?: "0").toDouble()
            ),
            false
        )
    }

    override fun actionCustom(event: String?) {}

    override fun login(context: Context) {}

    override fun loginOut() {}

    override fun pagePaiPaiStart(data: HashMap<String, String>?) {}

    override fun startPlay(data: HashMap<String, String>?) {}

    override fun videoPlay(data: HashMap<String, String>?) {}

    override fun videoPlayEnd(data: HashMap<String, String>?) {}

    /**
     * The keyword is sent as given, and the location is always reported as the home page.
     */
    override fun search(keyword: String) {
        TmStatisticUtil.getInstance().track(
            "A0013",
            TmConfigBuilder().apply {
                eventName = "点击搜索"
                locationName = "首页"
                keyWord = keyword
            }.build()
        )
    }

    override fun pageIntegral() {}

    override fun pageMineAttention() {}

    override fun pageMineCollection() {}

    override fun pageMineHistory() {}

    override fun pageLogin() {}

    override fun pageNewsComments() {}

    override fun pageMineComments() {}

    override fun paipaiUpload() {}

    override fun receivedOnlinePush(data: HashMap<String, String>?) {}

    override fun submitBurst(data: HashMap<String, String>?) {}

    override fun keepOnline() {}

    override fun playBackEnd() {}

    override fun onLowMemory() {}

    override fun onTrimMemory(level: Int) {}

    /**
     * Chooses one of three paths: a published comment, a comment with no news id, or a comment
     * tied to a news item.
     */
    override fun comment(context: Context, map: HashMap<String, String>?) {
        val map = map ?: HashMap()
        val title = map["title"]
        val url = map["url"]
        val channelId = map["channel_id"]
        val channelName = map["channel_name"]
        val newsId = map["id"]
        val commentId = map["comment_reply_id"]
        // TextUtils.equals accepts null, so a missing flag counts as not published; only the exact
        // string "1" takes this path, which notifies the callbacks and returns before trackComment
        // runs.
        if (TextUtils.equals(map["comment_page_publish"], "1")) {
            val util: TmStatisticUtil = TmStatisticUtil.getInstance()
            util.notifyCallbacks("A0023", newsId)
            util.trackNewsEvent(
                "A0023",
                "发表评论成功", "评论页",
                newsId,
                title,
                url,
                channelId,
                channelName,
                null
            )
            return
        }
        // An empty or null news id sends all six fields as null rather than a partial record.
        if (TextUtils.isEmpty(newsId)) {
            TmStatisticUtil.getInstance().trackComment(null, null, null, null, null, null)
            return
        }
        // The reply id from "comment_reply_id" is passed as the last argument and may be null.
        TmStatisticUtil.getInstance().trackComment(newsId, channelId, channelName, title, url, commentId)
    }

    /**
     * The data map is ignored, so every like on the comment page is reported with no content
     * fields.
     */
    override fun commentPraise(data: HashMap<String, String>?) {
        TmStatisticUtil.getInstance().track(
            "A0021",
            TmConfigBuilder().apply {
                eventName = "评论点赞"
                locationName = "评论页"
            }.build()
        )
    }

    /**
     * Same code as commentPraise, with only the location label changed to the news detail page.
     */
    override fun commentPraiseInNewsDetailPage(data: HashMap<String, String>?) {
        TmStatisticUtil.getInstance().track(
            "A0021",
            TmConfigBuilder().apply {
                eventName = "评论点赞"
                locationName = "新闻详情页"
            }.build()
        )
    }

    /**
     * Shares to the "OTHER" platform are dropped before any callback or event.
     */
    override fun share(map: HashMap<String, String>?) {
        val map = map ?: HashMap()
        val newsId = map["id"]
        val title = map["title"]
        val url = map["url"]
        val channelId = map["channel_id"]
        val channelName = map["channel_name"]
        // The display name of the platform goes into the event name; for cnType "X" the name reads
        // "分享到X成功", and a null cnType is joined into the name as the text "null".
        val cnType = map["SHARE_PLATFORM_CN"]
        if (TextUtils.equals(map["share_platform"], "OTHER")) return
        val util = TmStatisticUtil.getInstance()
        // Listeners are notified before the event is tracked, using the same "A0022" code.
        util.notifyCallbacks("A0022", newsId)
        util.trackNewsEvent(
            "A0022",
            "分享到" + cnType + "成功",
            "新闻详情页",
            newsId,
            title,
            url,
            channelId,
            channelName,
            cnType
        )
    }

    override fun cancelLike(data: HashMap<String, String>?) {}

    /**
     * Listeners are notified on every call, but the event is tracked only the first time for each
     * news id.
     */
    override fun like(map: HashMap<String, String>?) {
        val map =map ?: HashMap()
        val newsId = map["id"]
        val title = map["title"]
        val url = map["url"]
        val channelId = map["channel_id"]
        val channelName = map["channel_name"]
        val util = TmStatisticUtil.getInstance()
        // This call comes before the check below, so it still runs when sharedPreferences is null
        // or the item has already been liked.
        util.notifyCallbacks("A0021", newsId)
        // each news item is reported as praised only once
        if (util.sharedPreferences != null && TextUtils.isEmpty(
                util.sharedPreferences.getString(
                    "praised_news_id$newsId",
                    null
                )
            )
        ) {
            // The marker is saved before tracking; for newsId "123" the key is
            // "praised_news_id123", and a null id produces the key "praised_news_idnull".
            util.sharedPreferences.edit().putString("praised_news_id$newsId", newsId).apply()
            util.trackNewsEvent(
                "A0021",
                "点击点赞",
                "新闻详情页",
                newsId,
                title,
                url,
                channelId,
                channelName,
                null
            )
        }
    }

    /**
     * The map is non-null here, so there is no empty-map fallback; missing keys still give null.
     */
    override fun collect(statisticMap: HashMap<String, String?>) {
        val newsId = statisticMap["id"]
        val title = statisticMap["title"]
        val url = statisticMap["url"]
        val channelId = statisticMap["channel_id"]
        val channelName = statisticMap["channel_name"]

        TmStatisticUtil.getInstance().trackNewsEvent(
            "A0024",
            "点击收藏",
            "新闻详情页",
            newsId,
            title,
            url,
            channelId,
            channelName,
            null
        )
    }

    /**
     * Mirrors collect with its own cancel code "A0124".
     */
    override fun cancelCollect(statisticMap: HashMap<String, String?>) {
        val newsId = statisticMap["id"]
        val title = statisticMap["title"]
        val url = statisticMap["url"]
        val channelId = statisticMap["channel_id"]
        val channelName = statisticMap["channel_name"]

        TmStatisticUtil.getInstance().trackNewsEvent(
            "A0124",
            "取消收藏",
            "新闻详情页",
            newsId,
            title,
            url,
            channelId,
            channelName,
            null
        )
    }

    /**
     * Copying a link is always reported as happening on the news detail page.
     */
    override fun copyLink(map: HashMap<String, String>?) {
        val map = map ?: HashMap()
        val newsId = map["id"]
        val title = map["title"]
        val url = map["url"]
        val channelId = map["channel_id"]
        val channelName = map["channel_name"]

        TmStatisticUtil.getInstance().trackNewsEvent(
            "A0030",
            "复制链接",
            "新闻详情页",
            newsId,
            title,
            url,
            channelId,
            channelName,
            null
        )
    }

    /**
     * Listeners get the list click under "20002", the same code then used for the tracked event.
     */
    override fun clickListNews(statisticMap: HashMap<String, String>) {
        val newsId = statisticMap["id"]
        val title = statisticMap["title"]
        val url = statisticMap["url"]
        val channelId = statisticMap["channel_id"]
        val channelName = statisticMap["channel_name"]
        val util: TmStatisticUtil = TmStatisticUtil.getInstance()
        util.notifyCallbacks("20002", newsId)
        util.track(
            "20002",
            TmConfigBuilder().apply {
                eventName = "新闻列表点击"
                locationName = "首页"
                contentId = newsId
                contentName = title
                contentChannelId = channelId
                contentChannelName = channelName
                // The position is a fixed "C01" and does not come from the item's place in the
                // list.
                assPosition = "C01"
            }.build()
        )
    }

    /**
     * Only navigation to a tab whose channel name contains "服务" affects tracking; all other tabs
     * are ignored.
     */
    override fun switchMainNavigation(data: HashMap<String, String>?, action: String) {
        val map = data ?: HashMap()
        val channelName = map["channel_name"]
        // An action of "0" passes true, which takes the pause path in serviceStayDuration; any
        // other action, null included, passes false and closes the duration with its config.
        if (channelName?.contains("服务") == true) serviceStayDuration(TextUtils.equals(action, "0"))
    }

    /**
     * Only the channel name is reported; any other keys in the map are ignored.
     */
    override fun switchChannel(statisticMap: HashMap<String, String>) {
        val channelName = statisticMap["channel_name"]
        val util = TmStatisticUtil.getInstance()
        util.track(
            "20001",
            TmConfigBuilder().apply {
                eventName = "频道切换"
                locationName = "首页"
                this.channelName = channelName
            }.build()
        )
    }

    /**
     * Uses code "10001" and has the same shape as switchChannel.
     */
    override fun clickHomeNavigation(statisticMap: HashMap<String, String>) {
        val channelName = statisticMap["channel_name"]
        val util = TmStatisticUtil.getInstance()
        util.track(
            "10001",
            TmConfigBuilder().apply {
                eventName = "导航栏点击"
                locationName = "首页"
                this.channelName = channelName
            }.build()
        )
    }

    /**
     * The news id is used as both the message id and the content id.
     */
    override fun openPushMsg(map: HashMap<String, String>?) {
        val map = map ?: HashMap()
        val newsId = map["id"]
        val title = map["title"]

        val util = TmStatisticUtil.getInstance()
        util.track(
            "40001",
            TmConfigBuilder().apply {
                eventName = "推送消息打开"
                locationName = "通知栏"
                channelName = "推送打开"
                messageId = newsId
                contentId = newsId
                contentName = title
                assPosition = "C01"
            }.build()
        )
    }

    override fun pageMineSecondary(itemTxt: String) {}

    override fun live(location: HashMap<String, String>?) {}

    override fun stopPlay(location: HashMap<String, String>?) {}

    override fun audioPlayWakeup(statisticMap: HashMap<String, String?>) {
    }

    override fun addIntegral(statisticMap: HashMap<String, String?>) {}

    override fun applicationVisitIntegral(
        context: Context,
        owner: LifecycleOwner?,
        statisticMap: HashMap<String, String?>
    ) {}

    override fun delayAddIntegral(
        context: Context,
        owner: LifecycleOwner?,
        statisticMap: HashMap<String, String?>
    ) {}

    fun delayAddIntegralBySecond(
        context: Context,
        owner: LifecycleOwner?,
        delaySeconds: Int,
        statisticMap: HashMap<String, String?>
    ) {}

    override fun earnCoin(code: String, data: HashMap<String, String?>?) {}

    override fun readNews(
        context: Context,
        owner: LifecycleOwner?,
        statisticMap: HashMap<String, String?>
    ) {}

    /**
     * Builds a profile from sex and userId and hands it to GsManager; a JSONException is printed
     * and the profile is not sent.
     */
    override fun sendUserInfo(userId: String?, sex: String) {
        TmStatisticUtil.getInstance().let {
            try {
                val profile = JSONObject()
                // 自定义通用属性
                profile.put("sex", sex)
                // JSONObject.put with a null value removes the key, so a null userId leaves
                // account_id out of the profile.
                profile.put("account_id", userId)
                // 发送用户属性
                GsManager.getInstance().setProfile(profile)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
    }

    override fun setBaseInfo(statisticMap: HashMap<String, String?>) {}

    override fun setLocation(lat: Double?, lng: Double?) {}

    override fun shortVideoPlay(map: HashMap<String, String?>?) {}

    override fun thirdService(statisticMap: HashMap<String, String?>) {
        val title = statisticMap["name"]
        val channelId = statisticMap["channel_id"]
        TmStatisticUtil.getInstance().track(
            "30001",
            TmConfigBuilder().apply {
                eventName = "点击服务"
                locationName = "服务"
                appModuleId = channelId
                appModuleName = title
            }.build()
        )
    }

    override fun openMiniProgram(statisticMap: HashMap<String, String?>) {}

    override fun inviteCode() {}

    override fun mediaAnswerQuestion() {}

    override fun mediaQuestionDetail() {}

    override fun openSettingPage() {}

    override fun addReadCount(id: String, contentType: String) {}

    /**
     * 添加阅读、点赞、分享时长事件回调
     * @param callback 回调
     */
    override fun addReadShareCommentPraiseCallback(callback: TmReadShareCommentPraiseCallback) {
        // Adds to the singleton's shared list; adding the same callback twice means it can be
        // notified twice.
        TmStatisticUtil.getInstance().callbacks.add(callback)
    }

    /**
     * 移除阅读、点赞、分享时长事件回调
     * @param callback 回调
     */
    override fun removeReadShareCommentPraiseCallback(callback: TmReadShareCommentPraiseCallback) {
        // Callers should remove the same instance they added, or the singleton keeps holding it.
        TmStatisticUtil.getInstance().callbacks.remove(callback)
    }

    /**
     * 初始化sdk
     * @param context Context
     */
    override fun initSdk(context: Context,statisticMap: HashMap<String, String>) {
        // Call order matters: debug logging is turned off, then preInit runs before init on the
        // same context.
        val tmCommonUtil = TmStatisticUtil.getInstance()
        GsConfig.setDebugEnable(false)
        GsManager.getInstance().preInit(context)
        GsManager.getInstance().init(context)
        tmCommonUtil.areaCode = true
        // Until this runs, like() sees null preferences and reports no likes.
        tmCommonUtil.sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)
        // The flag is set even though nothing here checks whether the GsManager calls succeeded.
        isInit = true
    }

    /**
     * Reflects only whether initSdk has run on this instance.
     */
    override fun isInitSdk(): Boolean = isInit

    override fun mediaFollow(statisticMap: HashMap<String, String?>) {
    }

    /**
     * The statistics map is turned into a JSONObject and tracked under the caller's event name,
     * but only when the switch below is on.
     */
    override fun xhTrackProvincePromoEvent(
        context: Context,
        eventName: String,
        statisticMap: Map<String, Any?>
    ) {
        // a configured value takes precedence, otherwise the site default decides
        if (if (ConfigChecker.hasKey("supportXhTrackProvincePromoEventForTMY"))
                ConfigReader.getBoolean("supportXhTrackProvincePromoEventForTMY")
            else SiteUtil.isSupportedSite()
        ) {
            // Any exception from building the JSON or from tracking is printed and dropped, so the
            // caller is never told.
            try {
                TmStatisticUtil.getInstance().track(
                    eventName,
                    JSONObject(statisticMap)
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    override fun pageCustomColumn(channelId: String?, channelName: String?, url: String?) {
    }
    override fun pageMainColumn(channelId: String?, channelName: String?) {
    }
    override fun pageNews(channelId: String?, channelName: String?, isTvNews: String?) {
    }

    override fun episodehubVisit(startTime: Long, endTime: Long) {}
    fun dramaDetailView(statisticMap: HashMap<String, String?>?) {}
    fun dramaPlayStart(statisticMap: HashMap<String, String?>?) {}
    fun dramaPlayComplete(statisticMap: HashMap<String, String?>?) {}
    fun dramaPlayOver(statisticMap: HashMap<String, String?>?) {}
    fun dramaAdShow(statisticMap: HashMap<String, String?>?) {}
    fun dramaAdClick(statisticMap: HashMap<String, String?>?) {}
    fun dramaAdComplete(statisticMap: HashMap<String, String?>?) {}
    fun dramaLeave(statisticMap: HashMap<String, String?>?) {}
    fun dramaAdReward(statisticMap: HashMap<String, String?>?) {}
    fun dramaUnlock(statisticMap: HashMap<String, String?>?) {}
    fun dramaUnlockCancel(statisticMap: HashMap<String, String?>?) {}

    /**
     * isPause true sends a null config, while false sends a config for the home page with position
     * "C90" and the given channel name, both under "APS0021".
     */
    override fun channelStayDuration(isPause: Boolean, channelName: String?) {
        val util: TmStatisticUtil = TmStatisticUtil.getInstance()
        if (isPause) {
            util.trackDuration(
                "APS0021",
                null, true
            )
        } else {
            util.trackDuration(
                "APS0021",
                TmConfigBuilder().apply {
                    eventName = "频道停留时长"
                    locationName = "首页"
                    assPosition = "C90"
                    this.channelName = channelName
                }.build(), false
            )
        }
    }

    /**
     * Same pattern as channelStayDuration under "APS0007", with no channel name in the closing
     * config; switchMainNavigation is the caller here.
     */
    override fun serviceStayDuration(isPause: Boolean) {
        val util: TmStatisticUtil = TmStatisticUtil.getInstance()
        if (isPause) {
            util.trackDuration(
                "APS0007",
                null, true
            )
        } else {
            util.trackDuration(
                "APS0007",
                TmConfigBuilder().apply {
                    eventName = "服务页停留时长"
                    locationName = "服务"
                }.build(), false
            )
        }
    }
}
