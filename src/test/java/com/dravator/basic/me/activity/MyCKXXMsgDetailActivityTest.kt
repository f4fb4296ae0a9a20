/*
 * Verifies that the message detail screen looks up the id extra in user u1's message list and
 * shows that message's content and time. The title depends on sourceType, and the link button
 * appears only when the message has a url. setUp serves one message per key of titles, so a single
 * loop can check every type. The failure test overwrites the list with a body that is not JSON.
 */
package com.dravator.basic.me.activity

import android.content.Intent
import android.view.View
import com.dravator.basic.dao.appConfig.UserCache
import android.widget.TextView
import com.dravator.basic.me.R
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import server.StubServer
import testsupport.appStarted
import testsupport.waitFor

@RunWith(RobolectricTestRunner::class)
class MyCKXXMsgDetailActivityTest {
    /**
     * Expected title for each sourceType; type 1 expects an empty title.
     */
    private val titles = mapOf(11 to "注册译员成功", 12 to "注册译员失败", 21 to "任务分发", 22 to "任务未通过",
        23 to "任务已通过", 24 to "任务即将到期提醒", 25 to "任务回收", 1 to "")

    @Before
    fun setUp() {
        appStarted()
        StubServer.start()
        StubServer.reset()
        UserCache.getInstance().userInfo = UserCache.UserInfo("u1", "Li")
        // Each message gets id m<type>, content text <type> and a createTime ending in type mod 9
        // (21 gives 3). Only type 21 adds a url.
        StubServer.put("https://app.media.example/api/user/messages/u1", titles.keys.joinToString(",", "[", "]") {
            """{"id":"m$it","content":"text $it","createTime":"2024-05-0${it % 9}","sourceType":$it""" +
                (if (it == 21) ""","url":"https://app.localnews.example/task/21"}""" else "}")
        })
    }

    private fun open(id: String): MyCKXXMsgDetailActivity {
        val screen = Robolectric.buildActivity(MyCKXXMsgDetailActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), MyCKXXMsgDetailActivity::class.java).putExtra("id", id)).setup().get()
        // open returns only after the content text appears, and the assertions that follow depend
        // on that.
        waitFor { text(screen, R.id.tv_content).isNotEmpty() }
        return screen
    }

    private fun text(screen: MyCKXXMsgDetailActivity, id: Int) = screen.findViewById<TextView>(id).text.toString()

    @Test
    fun showsContentTimeTitleAndLinkOnlyWithUrl() {
        for ((type, title) in titles) {
            val screen = open("m$type")
            assertEquals("text $type", text(screen, R.id.tv_content))
            assertEquals("2024-05-0${type % 9}", text(screen, R.id.tv_time))
            assertEquals(title, text(screen, R.id.tv_title))
            assertEquals(if (type == 21) View.VISIBLE else View.GONE, screen.findViewById<View>(R.id.tv_check).visibility)
        }
        // Clicking the link button starts an activity whose data string is the message's url.
        open("m21").findViewById<View>(R.id.tv_check).performClick()
        val view = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals("https://app.localnews.example/task/21", view.dataString)
    }

    @Test
    fun failedRequestShowsItsError() {
        StubServer.put("https://app.media.example/api/user/messages/u1", "not a list")
        Robolectric.buildActivity(MyCKXXMsgDetailActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), MyCKXXMsgDetailActivity::class.java).putExtra("id", "m1")).setup()
        waitFor { ShadowToast.getTextOfLatestToast() != null }
        // The unreadable list body surfaces as the HTTP 500 error text in a toast.
        assertEquals("HTTP 500 Internal Server Error", ShadowToast.getTextOfLatestToast())
    }
}
