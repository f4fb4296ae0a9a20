/*
 * Tests the news screens reached from the elder homes: the channel pager
 * (InnerModule46ChannelActivity), label news, and the leader list. setUp clears the signed-in user
 * and the config list, since both change where the avatar leads. channels serves a channel list of
 * aliases for a code, and news serves a list of titles at a path. titles reads a fragment's news
 * adapter, openPager starts the pager with a channel code, and tabs collects every
 * Main2ChannelTitleView in a view tree.
 */
package com.dravator.basic.main.activity

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dravator.basic.core.adapter.NewsFragmentStateAdapter
import com.dravator.basic.dao.appConfig.UserCache
import com.dravator.basic.dao.model.others.WebBean
import com.dravator.basic.dao.model.response.ChannelBean
import com.dravator.basic.dao.model.response.news.NewsItemBean
import com.dravator.basic.dao.utils.ConfigItem
import com.dravator.basic.dao.utils.ConfigUtils
import com.dravator.basic.main.R
import com.dravator.basic.main.fragment.LeaderListNthhFragment
import com.dravator.basic.main.widget.Main2ChannelTitleView
import com.dravator.basic.news.fragment.NewsFragment
import com.dravator.login.LoginActivity
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import server.StubServer
import testsupport.appStarted
import testsupport.pull
import testsupport.waitFor
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class NewsScreensTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        appStarted()
        StubServer.start()
        StubServer.reset()
        UserCache.getInstance().userInfo = null
        ConfigUtils.configList = mutableListOf()
    }

    private fun nextStarted(): Intent? = shadowOf(app).nextStartedActivity

    /**
     * Each alias is used as both name and alias, with channelType 1. An empty alias list serves
     * {"list":[]}.
     */
    private fun channels(code: String, vararg aliases: String) = StubServer.put(
        "https://media.example/json/channel/$code/channel.json",
        """{"list":[${aliases.joinToString(",") { """{"name":"$it","alias":"$it","channelType":1}""" }}]}""")

    /**
     * The path goes between "json/" and "/list.json", so "channel/yaowen" serves the first page of
     * that channel's news.
     */
    private fun news(path: String, vararg titles: String) = StubServer.put("https://media.example/json/$path/list.json",
        """{"list":[${titles.joinToString(",") { """{"title":"$it"}""" }}]}""")

    @Suppress("UNCHECKED_CAST")
    private fun titles(fragment: Fragment) =
        (fragment.requireView().findViewById<RecyclerView>(R.id.recycler_view).adapter as BaseQuickAdapter<NewsItemBean, *>)
            .data.map { it.title }

    private fun openPager(code: String) = Robolectric.buildActivity(InnerModule46ChannelActivity::class.java,
        Intent(app, InnerModule46ChannelActivity::class.java).putExtra("channelCode", code)).setup().get()

    /**
     * The walk is depth-first, so tabs come back in child order however deeply the indicator nests
     * them.
     */
    private fun tabs(view: View): List<Main2ChannelTitleView> = when (view) {
        is Main2ChannelTitleView -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { tabs(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun tapTile(home: android.app.Activity, text: String) {
        val list = home.findViewById<RecyclerView>(R.id.recycler_view)
        // An unknown label gives index -1 and no view holder, so the !! below fails.
        val position = (list.adapter as BaseQuickAdapter<*, *>).data.indexOf(text)
        list.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
    }

    @Test
    fun channelCodeTileOfEachElderHomeOpensThePagerWithItsCode() {
        // Each home activity is paired with its tile label and the channel code that tile must
        // pass.
        val homes = mapOf(ElderEditionMainActivity::class.java to R.string.watch_the_news to "zhengqing",
            JYQHElderEditionMainActivity::class.java to R.string.qh_news to "tuijian")
        for ((home, code) in homes) {
            tapTile(Robolectric.buildActivity(home.first).setup().get(), app.getString(home.second))
            val next = nextStarted()!!
            assertEquals(InnerModule46ChannelActivity::class.java.name, next.component!!.className)
            assertEquals(code, next.getStringExtra("channelCode"))
        }
    }

    @Test
    fun pagerHasOneTabAndNewsListPerChildChannelAndATabTapSwitchesPage() {
        channels("c1", "yaowen", "minsheng")
        // Only the first child channel gets a news list. The second tab's page is checked only
        // through its arguments.
        news("channel/yaowen", "头条一", "头条二")
        val pager = openPager("c1")
        val indicator = pager.findViewById<View>(R.id.magic_indicator)
        // The tabs appear only after the channel list arrives, so their count is polled.
        waitFor { tabs(indicator).size == 2 }
        assertEquals(listOf("yaowen", "minsheng"), tabs(indicator).map { it.text.toString() })
        val viewPager = pager.findViewById<ViewPager>(R.id.vp_content)
        val adapter = viewPager.adapter as NewsFragmentStateAdapter
        assertEquals(2, adapter.count)
        assertEquals("minsheng", adapter.getItem(1).requireArguments().getParcelable<ChannelBean>("channel")!!.alias)
        val first = adapter.getItem(0) as NewsFragment
        // The fragment's view is created as the pager lays it out, so the test waits for the view
        // before reading its list.
        waitFor { first.view != null && titles(first).size == 2 }
        assertEquals(listOf("头条一", "头条二"), titles(first))
        // pulled up, then pulled down
        StubServer.put("https://media.example/json/channel/yaowen/list_2.json", """{"list":[{"title":"头条三"}]}""")
        // Load-more fetches list_2.json and appends "头条三" to the two first-page titles. Refresh
        // then reloads page one, so only the first two titles show again.
        val refresh = first.requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout)
        for ((gesture, shown) in listOf({ refresh.autoLoadMore() } to listOf("头条一", "头条二", "头条三"),
                { refresh.autoRefresh() } to listOf("头条一", "头条二"))) {
            pull(gesture)
            waitFor { titles(first) == shown }
            // the layout closes by animation, which runs only as the looper's clock moves on
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
            // After the close animation, the layout is back to RefreshState.None before the next
            // gesture starts.
            assertEquals(RefreshState.None, refresh.state)
        }

        tabs(indicator)[1].performClick()
        assertEquals(1, viewPager.currentItem)
        // The tapped tab turns black and the other turns black_p40, the selected and unselected
        // colours.
        assertEquals(app.getColor(R.color.black), tabs(indicator)[1].currentTextColor)
        assertEquals(app.getColor(R.color.black_p40), tabs(indicator)[0].currentTextColor)
    }

    @Test
    fun emptyChannelListShowsEmptyViewWhoseReloadAsksAgain() {
        val pager = openPager("c2")
        val empty = pager.findViewById<TextView>(R.id.empty)
        // Polling for the click listener waits until the empty state has been set up after the
        // failed channel request.
        waitFor { empty.hasOnClickListeners() }
        assertEquals(View.VISIBLE, empty.visibility)

        // The channel list is registered only now, so the reload triggered by the click finds one
        // channel and hides the empty view.
        channels("c2", "yaowen")
        empty.performClick()
        waitFor { tabs(pager.findViewById(R.id.magic_indicator)).size == 1 }
        assertEquals(View.GONE, empty.visibility)
    }

    @Test
    fun avatarOpensLoginWhenSignedOutAndThePersonalPageWhenSignedIn() {
        val avatar = openPager("c3").findViewById<View>(R.id.iv_avatar)
        avatar.performClick()
        // While signed out, the avatar opens LoginActivity.
        assertEquals(LoginActivity::class.java.name, nextStarted()!!.component!!.className)

        UserCache.getInstance().userInfo = UserCache.UserInfo("u1", "name")
        avatar.performClick()
        // Once signed in, the avatar opens the personal page in a WebBean. With
        // isCircleUseMediaConvergence set to "1", the URL instead ends with "?userId=" and the
        // user's id, u1.
        assertEquals("https://media.example/statics/h5-smart-information/index.html#/pages/personal/personal",
            nextStarted()!!.getParcelableExtra<WebBean>("web_bean")!!.url)
        ConfigUtils.configList = mutableListOf(ConfigItem("isCircleUseMediaConvergence", "1"))
        avatar.performClick()
        assertTrue(nextStarted()!!.getParcelableExtra<WebBean>("web_bean")!!.url!!.endsWith("?userId=u1"))
    }

    @Test
    fun labelNewsAddsItsFragmentAndListsTheLabelsNews() {
        news("label/文化", "养生一")
        val activity = Robolectric.buildActivity(LabelNewsActivity::class.java,
            Intent(app, LabelNewsActivity::class.java).putExtra("KEY_NEWS_LABEL", "文化")).setup().get()
        val fragment = activity.supportFragmentManager.findFragmentById(R.id.fl_content)!!
        assertEquals("文化", fragment.requireArguments().getString("KEY_NEWS_LABEL"))
        // The label fragment receives the label and a ChannelBean of channelType 1, and its list
        // loads from label/文化/list.json.
        assertEquals(1, fragment.requireArguments().getParcelable<ChannelBean>("channel")!!.channelType)
        waitFor { titles(fragment).isNotEmpty() }
        assertEquals(listOf("养生一"), titles(fragment))
        // The left button finishes the screen.
        activity.findViewById<View>(R.id.left_btn).performClick()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun leaderListShowsTheTitleAndTheServersLeaders() {
        news("leader/0", "张三", "李四")
        val controller = Robolectric.buildActivity(LeaderMoreActivity::class.java,
            Intent(app, LeaderMoreActivity::class.java).putExtra("title", "领导之窗")).setup()
        val activity = controller.get()
        assertEquals("领导之窗", activity.findViewById<TextView>(R.id.title_tv).text.toString())
        // The leader fragment lists the titles served at leader/0/list.json, shown here as the
        // leaders' names.
        val fragment = activity.supportFragmentManager.findFragmentById(R.id.fl_content)!!
        waitFor { titles(fragment).isNotEmpty() }
        assertEquals(listOf("张三", "李四"), titles(fragment))
        // recreated with the state it saved: still one list
        assertEquals(listOf(LeaderListNthhFragment::class.java), controller.recreate().get().supportFragmentManager.fragments.map { it.javaClass })
    }
}
