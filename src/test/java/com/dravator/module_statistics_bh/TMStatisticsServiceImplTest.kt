/*
 * Checks the statistics utility's tracking. Each call records a GsManager event with an id and
 * JSON properties, and share, like and comment may also notify registered callbacks with the event
 * code and news id. setUp clears the recorded events and registers callback, which tearDown
 * removes, so notified holds only the current test's calls. news builds the field map these calls
 * read, and extra pairs add keys or override defaults.
 */
package com.dravator.module_statistics_bh

import com.dravator.basic.common.utils.AppStatisticUtils
import com.dravator.basic.common.utils.TmReadShareCommentPraiseCallback
import com.getui.gs.sdk.GsManager
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class TMStatisticsServiceImplTest {
    private val stats = AppStatisticUtils.get()
    /**
     * The SDK instance keeps one recorded-event list across tests, hence the clear before each
     * test.
     */
    private val events = GsManager.getInstance().events
    private val notified = mutableListOf<Pair<String, String?>>()
    private val callback = object : TmReadShareCommentPraiseCallback {
        override fun onEvent(eventCode: String, newsId: String?) {
            notified.add(eventCode to newsId)
        }
    }

    @Before
    fun setUp() {
        events.clear()
        stats.addReadShareCommentPraiseCallback(callback)
    }

    @After
    fun tearDown() = stats.removeReadShareCommentPraiseCallback(callback)

    /**
     * The spread pairs come after the defaults, so a duplicate key such as id replaces n1.
     */
    private fun news(vararg more: Pair<String, String>) = hashMapOf(
        "id" to "n1", "title" to "Title", "url" to "https://media.example/n1",
        "channel_id" to "c1", "channel_name" to "要闻", *more
    )

    /**
     * Missing keys read as empty strings, so the joined checks compare plain text.
     */
    private fun JSONObject.text(key: String) = optString(key, "")

    @Test
    fun startInitialisesSdkAndSearchIsTracked() {
        // get and getInstance return the same object, and the SDK is already initialised although
        // this test calls no init.
        assertSame(AppStatisticUtils.get(), AppStatisticUtils.getInstance())
        assertTrue(stats.isInitSdk())
        assertTrue(GsManager.getInstance().initialized)
        stats.search("天气")
        val event = events.single()
        assertEquals("A0013", event.id)
        // Event name, location and keyword are joined with | so one comparison covers all three.
        assertEquals("点击搜索|首页|天气", with(event.properties) { "${text("event_name")}|${text("location_name")}|${text("key_word")}" })
    }

    @Test
    fun shareToOtherIsDroppedElseNotifiedAndTracked() {
        // A share to platform OTHER records no event and notifies no callback.
        stats.share(news("share_platform" to "OTHER", "SHARE_PLATFORM_CN" to "其他"))
        assertTrue(events.isEmpty())
        assertTrue(notified.isEmpty())

        stats.share(news("share_platform" to "WEIXIN", "SHARE_PLATFORM_CN" to "微信"))
        // A WEIXIN share notifies A0022 with the news id, and the share_type comes from
        // SHARE_PLATFORM_CN.
        assertEquals(listOf("A0022" to "n1"), notified)
        val event = events.single()
        assertEquals("A0022", event.id)
        with(event.properties) {
            assertEquals("分享到微信成功", text("event_name"))
            assertEquals("微信", text("share_type"))
            assertEquals("n1|Title|https://media.example/n1|c1|要闻",
                "${text("content_id")}|${text("content_name")}|${text("content_url")}|${text("content_channel_id")}|${text("content_channel_name")}")
        }
    }

    @Test
    fun likeIsTrackedOncePerNewsIdAndNotifiedEveryTime() {
        // Three likes give three notifications, but the second like of n1 is not tracked again,
        // leaving two events.
        stats.like(news())
        stats.like(news())
        stats.like(news("id" to "n2"))
        assertEquals(listOf("A0021" to "n1", "A0021" to "n1", "A0021" to "n2"), notified)
        assertEquals(listOf("A0021", "A0021"), events.map { it.id })
        assertEquals(listOf("n1", "n2"), events.map { it.properties.text("content_id") })
        assertEquals("点击点赞", events[0].properties.text("event_name"))
    }

    @Test
    fun commentTakesItsThreePaths() {
        val context = RuntimeEnvironment.getApplication()
        // The three calls are a publish from the comment page, a reply without news fields, and a
        // reply on a news item.
        stats.comment(context, news("comment_page_publish" to "1"))
        stats.comment(context, hashMapOf("title" to "Title", "comment_reply_id" to "r1"))
        stats.comment(context, news("comment_reply_id" to "r9"))

        // Only the comment-page publish notifies callbacks, yet all three calls are tracked.
        assertEquals(listOf("A0023" to "n1"), notified)
        assertEquals(listOf("A0023", "A0023", "A0023"), events.map { it.id })
        val (published, noNews, onNews) = events.map { it.properties }
        assertEquals("评论页|n1|要闻", "${published.text("location_name")}|${published.text("content_id")}|${published.text("content_channel_name")}")
        listOf("content_id", "content_name", "content_url", "content_channel_id", "content_channel_name", "comment_id")
            .forEach { assertFalse(it, noNews.has(it)) }
        // A reply on news gets the detail-page location, and its reply id becomes comment_id.
        assertEquals("新闻详情页|n1|Title|r9", "${onNews.text("location_name")}|${onNews.text("content_id")}|${onNews.text("content_name")}|${onNews.text("comment_id")}")
    }
}
