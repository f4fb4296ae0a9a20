/*
 * Tests the local-news fragment: it loads the area list of its channel, shows one area's news, and
 * switches area from the header, the selector screen, the device location or a refresh. StubServer
 * serves a channel.json area list and list.json news pages per alias. setUp registers parent qx
 * with areas 520102, 520114 and 520103, each having one story titled <code>-1. ShadowSiteKind
 * replaces SiteUtil's two site-kind checks with flags the tests set. tearDown clears the location
 * system properties that one test sets.
 */
package com.dravator.basic.news.fragment

import android.Manifest
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dravator.basic.core.adapter.NewsFragmentStateAdapter
import com.dravator.basic.dao.model.events.ChangeChannel
import com.dravator.basic.dao.model.response.ChannelBean
import com.dravator.basic.dao.model.response.news.NewsItemBean
import com.dravator.basic.dao.utils.SiteUtil
import com.dravator.basic.main.activity.InnerModule46ChannelActivity
import com.dravator.basic.main.activity.SelectLocationActivity
import com.dravator.basic.news.R
import com.dravator.basic.news.widget.header.EerduosiHeader
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import server.StubServer
import testsupport.appStarted
import testsupport.waitFor
import java.time.Duration

/** Makes the site's kind a test setting. */
@Implements(SiteUtil::class)
class ShadowSiteKind {
    /**
     * The flags are static and outlive a test, so setUp resets both to false.
     */
    companion object {
        var uniform = false
        var golfThree = false

        @JvmStatic @Implementation fun isSiteKindUniform() = uniform

        @JvmStatic @Implementation fun isSiteKindGolfThree() = golfThree
    }
}

@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["com.dravator.basic.dao.utils"], shadows = [ShadowSiteKind::class])
class LocalFragmentTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        appStarted()
        StubServer.start()
        StubServer.reset()
        ShadowSiteKind.uniform = false
        ShadowSiteKind.golfThree = false
        areas("qx", "local_520102", "local_520114", "local_520103")
        for (code in listOf("520102", "520114", "520103")) news("local_$code", "$code-1")
    }

    @After
    fun tearDown() {
        System.clearProperty("location.fix")
        System.clearProperty("location.addressCode")
    }

    /**
     * Serves the area list of parent. Each area's name is its alias without the local_ prefix, so
     * local_520102 is named 520102.
     */
    private fun areas(parent: String, vararg aliases: String) = StubServer.put(
        "https://media.example/json/channel/$parent/channel.json",
        """{"list":[${aliases.joinToString(",") { """{"name":"${it.removePrefix("local_")}","alias":"$it"}""" }}]}""")

    /**
     * Serves one news page for alias. The page named list is the first page, and list_2 is the
     * second, which load-more requests.
     */
    private fun news(alias: String, vararg titles: String, page: String = "list") = StubServer.put(
        "https://media.example/json/channel/$alias/$page.json",
        """{"list":[${titles.joinToString(",") { """{"title":"$it"}""" }}]}""")

    /**
     * Creates the fragment through ARouter with a ChannelBean carrying alias. It is attached to a
     * fresh FragmentActivity with commitNow so its view exists on return.
     */
    private fun open(alias: String): LocalFragment {
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = ARouter.getInstance().build("/news/fragment/LocalFragment")
            .withParcelable("channel", ChannelBean().also { it.alias = alias }).navigation(host) as LocalFragment
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        return fragment
    }

    @Suppress("UNCHECKED_CAST")
    private fun list(f: LocalFragment) =
        f.requireView().findViewById<RecyclerView>(R.id.recycler_view).adapter as BaseQuickAdapter<NewsItemBean, *>

    private fun showsNews(f: LocalFragment, vararg titles: String) {
        // Waits until the adapter's titles equal titles in order, so extra or leftover rows keep
        // it waiting.
        waitFor { list(f).data.map { it.title } == titles.toList() }
    }

    private fun tapArea(f: LocalFragment, name: String) {
        // Finds the one EerduosiHeader among the adapter's header views. Its first child is the
        // row of area buttons, and the button whose text equals name is clicked.
        val header = (0 until list(f).headerLayout!!.childCount).map { list(f).headerLayout!!.getChildAt(it) }
            .filterIsInstance<EerduosiHeader>().single()
        val row = header.getChildAt(0) as ViewGroup
        (0 until row.childCount).map { row.getChildAt(it) as TextView }.single { it.text == name }.performClick()
    }

    @Test
    fun localChannelTabLoadsAreasAndShowsTheDefaultAreasNews() {
        // Channel c1 has one tab with alias qx, so the pager holds a single LocalFragment.
        StubServer.put("https://media.example/json/channel/c1/channel.json", """{"list":[{"name":"本地","alias":"qx"}]}""")
        val pager = Robolectric.buildActivity(InnerModule46ChannelActivity::class.java,
            Intent(app, InnerModule46ChannelActivity::class.java).putExtra("channelCode", "c1")).setup().get()
        val viewPager = pager.findViewById<ViewPager>(com.dravator.basic.main.R.id.vp_content)
        waitFor { viewPager.adapter?.count == 1 }
        val fragment = (viewPager.adapter as NewsFragmentStateAdapter).getItem(0) as LocalFragment
        waitFor { fragment.view != null }
        // Without the golfThree flag, the tab shows the first listed area, 520102.
        showsNews(fragment, "520102-1")

        // With golfThree set, a newly opened fragment shows 520114's news instead.
        ShadowSiteKind.golfThree = true
        showsNews(open("qx"), "520114-1")
    }

    @Test
    fun areaPickedInHeaderOrSelectorReloadsItsNewsFromPageOne() {
        val f = open("qx")
        showsNews(f, "520102-1")
        // Load-more asks for list_2 and appends it below page one.
        news("local_520102", "520102-2", page = "list_2")
        f.onLoadMore(f.refreshLayout)
        showsNews(f, "520102-1", "520102-2")
        tapArea(f, "520103")
        // Picking another area replaces the whole list with that area's first page.
        showsNews(f, "520103-1")
        // two quick picks whose answers come back in reverse order: the later pick's news stays
        val queued = mutableListOf<Runnable>()
        // IO work is queued instead of run, so both picks' requests stay waiting in queued.
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.from { queued.add(it) } }
        try {
            tapArea(f, "520102")
            tapArea(f, "520114")
        } finally {
            RxJavaPlugins.setIoSchedulerHandler(null)
        }
        // The queued tasks run in reverse order on another thread, so the 520114 request completes
        // before the 520102 one.
        Thread { queued.reversed().forEach { it.run() } }.apply { start(); join() }
        showsNews(f, "520114-1")
        // The earlier pick's late answer must not replace the list.
        assertEquals(listOf("520114-1"), list(f).data.map { it.title })

        // A second parent, local_gy, lists two areas; its header's tv_select button opens
        // SelectLocationActivity.
        areas("local_gy", "local_520102", "local_520114")
        val common = open("local_gy")
        showsNews(common, "520102-1")
        list(common).headerLayout!!.findViewById<View>(R.id.tv_select).performClick()
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(SelectLocationActivity::class.java.name, intent.component!!.className)
        val selector = Robolectric.buildActivity(SelectLocationActivity::class.java, intent).setup().get()
        val rows = selector.findViewById<RecyclerView>(R.id.recycler_view)
        waitFor { rows.adapter!!.itemCount == 2 }
        // The RecyclerView is measured and laid out by hand so that view holders exist to click.
        rows.measure(0, 0); rows.layout(0, 0, 1000, 2000)
        // Row 1 is 520114. Picking it finishes the selector, and the fragment, still open, loads
        // that area.
        rows.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        assertTrue(selector.isFinishing)
        showsNews(common, "520114-1")
    }

    @Test
    fun locationCodeSelectsTheMatchingAreaUnlessOneWasPicked() {
        // The location fix and address code come from system properties, which tearDown clears.
        System.setProperty("location.fix", "26.6,106.6")
        System.setProperty("location.addressCode", "520114")
        val picks = Picks().also { EventBus.getDefault().register(it) }
        val located = open("qx")
        showsNews(located, "520102-1")
        // After 300 ms of main-looper time, the fragment has asked for the location permissions.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        // the system asks for both location permissions in one request; allowing them locates once
        val host = located.requireActivity()
        val asked = shadowOf(host).lastRequestedPermission
        val location = arrayOf(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
        assertEquals(location.toList(), asked.requestedPermissions.toList())
        shadowOf(app).grantPermissions(*location)
        // IntArray(2) reports both results as 0, which is PERMISSION_GRANTED.
        host.onRequestPermissionsResult(asked.requestCode, location, IntArray(2))
        showsNews(located, "520114-1")
        EventBus.getDefault().unregister(picks)
        // Locating posts exactly one ChangeChannel, for the matching area local_520114.
        assertEquals(listOf("local_520114"), picks.seen)

        val picked = open("qx")
        showsNews(picked, "520102-1")
        tapArea(picked, "520103")
        showsNews(picked, "520103-1")
        // After a manual pick, the same wait leaves 520103 shown, so the location result does not
        // override the pick.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        showsNews(picked, "520103-1")
        assertEquals("local_520103", picked.currentChannel.alias)
    }

    class Picks {
        /**
         * Aliases of every ChangeChannel seen while registered; a null channel adds null.
         */
        val seen = mutableListOf<String?>()

        @Subscribe
        fun on(change: ChangeChannel) {
            seen += change.channelBean?.alias
        }
    }

    @Test
    fun reloadKeepsTheCurrentAreaWhileListedElseTheDefault() {
        val f = open("qx")
        showsNews(f, "520102-1")
        tapArea(f, "520103")
        showsNews(f, "520103-1")
        // Refresh reloads the current area's first page, which here has new content.
        news("local_520103", "520103-new")
        f.onRefresh(f.refreshLayout)
        showsNews(f, "520103-new")

        // With 520103 dropped from the area list, refresh falls back to the first area, 520102.
        areas("qx", "local_520102", "local_520114")
        f.onRefresh(f.refreshLayout)
        showsNews(f, "520102-1")
    }

    @Test
    fun uniformSiteShowsTheAreasServicesInTheHeaderAndAnEmptyListRemovesThem() {
        ShadowSiteKind.uniform = true
        // In a uniform site, each area's services come from <alias>_service/list.json; 520102 has
        // two entries and 520103 none.
        StubServer.put("https://media.example/json/channel/local_520102_service/list.json",
            """{"list":[{"contentType":21,"serviceBean":{"servicename":"办事"}},{"title":"缴费"}]}""")
        StubServer.put("https://media.example/json/channel/local_520103_service/list.json", """{"list":[]}""")
        val f = open("qx")
        showsNews(f, "520102-1")
        waitFor { f.belowBannerHeaderListAdapter?.itemCount == 1 }
        assertEquals(View.VISIBLE, f.rvBelowBanner.visibility)
        f.rvBelowBanner.measure(0, 0); f.rvBelowBanner.layout(0, 0, 1000, 500)
        // The two entries appear as one header row: the service name and the title joined by two
        // spaces.
        assertEquals("办事  缴费", f.rvBelowBanner.getChildAt(0).findViewById<TextView>(R.id.tv_title).text.toString())

        tapArea(f, "520103")
        // Switching to 520103, whose service list is empty, leaves the below-banner adapter with
        // no items.
        waitFor { f.belowBannerHeaderListAdapter.itemCount == 0 }
    }
}
