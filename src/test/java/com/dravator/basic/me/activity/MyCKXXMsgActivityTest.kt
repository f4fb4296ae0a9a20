/*
 * Checks that the message screen splits user u1's messages into two tabs by messageType. It also
 * checks that clicking a tab moves the ViewPager and that clicking a row starts
 * MyCKXXMsgDetailActivity with that message's id. The single test gives StubServer one message of
 * each type before it builds the activity.
 */
package com.dravator.basic.me.activity

import android.view.ViewGroup
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.dravator.basic.dao.appConfig.UserCache
import com.dravator.basic.me.R
import net.lucode.hackware.magicindicator.MagicIndicator
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import server.StubServer
import testsupport.appStarted
import testsupport.waitFor

@RunWith(RobolectricTestRunner::class)
class MyCKXXMsgActivityTest {
    @Test
    fun twoTabsOfTheUsersMessagesSwitchPages() {
        appStarted()
        StubServer.start()
        StubServer.reset()
        UserCache.getInstance().userInfo = UserCache.UserInfo("u1", "Li")
        StubServer.put("https://app.media.example/api/user/messages/u1",
            """[{"id":"p1","content":"push","createTime":"t1","messageType":1},
               {"id":"t1","content":"task","createTime":"t2","messageType":2,"sourceType":21}]""")
        val screen = Robolectric.buildActivity(MyCKXXMsgActivity::class.java).setup().get()
        // The navigator's first child holds a container, and that container's children are the tab
        // title views, one per tab.
        val tabs = screen.findViewById<MagicIndicator>(R.id.msg_magic_indicator).navigator
            .let { ((it.getChildAt(0) as ViewGroup).getChildAt(0) as ViewGroup) }
        assertEquals(listOf("推送", "翻译提醒"), (0 until tabs.childCount).map { (tabs.getChildAt(it) as TextView).text.toString() })
        // each page is a scrolling list of message rows
        fun rows(page: Int) = (screen.supportFragmentManager.fragments[page].requireView() as ViewGroup).getChildAt(0) as ViewGroup
        // Rows fill in after the request answers, so the test waits until both pages have at least
        // one row.
        waitFor { rows(0).childCount > 0 && rows(1).childCount > 0 }
        // A row's text is the content, then createTime on a second line: push and t1.
        assertEquals("push\nt1", (rows(0).getChildAt(0) as TextView).text.toString())

        val pager = screen.findViewById<ViewPager>(R.id.view_page_msg)
        tabs.getChildAt(1).performClick()
        assertEquals(1, pager.currentItem)
        // The first row on page 1 is the type-2 message, so the started intent must carry id t1.
        rows(1).getChildAt(0).performClick()
        val detail = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(MyCKXXMsgDetailActivity::class.java.name, detail.component!!.className)
        assertEquals("t1", detail.getStringExtra("id"))
    }
}
