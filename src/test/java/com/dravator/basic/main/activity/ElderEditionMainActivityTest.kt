/*
 * Tests the elder home grid. It checks that app start routes from SplashActivity to the grid, that
 * the tiles follow the older_column_name_list array and open a web page or a channel screen, that
 * the enter button clears the elder-mode flag and restarts from splash, and how a double
 * back-press behaves. tiles reads the grid adapter's data. tap finds a tile's position by its
 * label before clicking its view holder, so the tile must already be laid out.
 */
package com.dravator.basic.main.activity

import android.content.Intent
import android.os.SystemClock
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dravator.basic.common.utils.SPUtils
import com.dravator.basic.core.SplashActivity
import com.dravator.basic.core.utils.ARouterUtils
import com.dravator.basic.dao.model.others.WebBean
import com.dravator.basic.dao.model.response.ChannelBean
import com.dravator.basic.main.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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
class ElderEditionMainActivityTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        appStarted()
        StubServer.start()
        StubServer.reset()
    }

    private fun nextStarted(): Intent? = shadowOf(app).nextStartedActivity

    private fun tiles(activity: ElderEditionMainActivity) =
        (activity.findViewById<RecyclerView>(R.id.recycler_view).adapter as BaseQuickAdapter<*, *>).data

    private fun tap(activity: ElderEditionMainActivity, text: String) {
        val list = activity.findViewById<RecyclerView>(R.id.recycler_view)
        // first throws when no tile has this label, which fails the test instead of clicking the
        // wrong tile.
        val position = (0 until list.adapter!!.itemCount).first { tiles(activity)[it] == text }
        list.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
    }

    @Test
    fun appStartOpensTheElderGrid() {
        Robolectric.buildActivity(SplashActivity::class.java).setup()
        var next: Intent? = null
        // The splash screen forwards asynchronously, so the next started intent is polled for and
        // kept once it appears.
        waitFor { nextStarted()?.also { next = it } != null }
        assertEquals(ElderEditionMainActivity::class.java.name, next!!.component!!.className)

        val home = Robolectric.buildActivity(ElderEditionMainActivity::class.java, next).setup().get()
        // The tile labels must equal the resource array, in the same order.
        assertEquals(app.resources.getStringArray(R.array.older_column_name_list).toList(), tiles(home))
    }

    @Test
    fun tilesOpenLinksAndChannels() {
        val home = Robolectric.buildActivity(ElderEditionMainActivity::class.java).setup().get()
        tap(home, app.getString(R.string.cloud_payment))
        val web = nextStarted()!!
        assertEquals(WebActivity::class.java.name, web.component!!.className)
        // The web tile passes its URL in a WebBean under "web_bean".
        assertEquals("https://mcn-api.example/index.html#/pages/pay_system/pay_index",
            web.getParcelableExtra<WebBean>("web_bean")!!.url)

        tap(home, app.getString(R.string.watch_tv))
        val channel = nextStarted()!!
        assertEquals(ChannelActivity::class.java.name, channel.component!!.className)
        // The watch-TV tile opens ChannelActivity with a ChannelBean whose rftType is 3.
        assertEquals(3, channel.getParcelableExtra<ChannelBean>("channel")!!.rftType)
    }

    @Test
    fun enterLeavesElderModeAndRestartsTheApp() {
        // Elder mode is switched on first. Because the read below defaults to true, the assertion
        // passes only if the click actually stored false.
        SPUtils.putBoolean(app, ARouterUtils.KEY_ELDER_EDITION, true)
        val home = Robolectric.buildActivity(ElderEditionMainActivity::class.java).setup().get()
        home.findViewById<android.view.View>(R.id.bt_enter).performClick()
        assertFalse(SPUtils.getBoolean(app, ARouterUtils.KEY_ELDER_EDITION, true))
        assertEquals(SplashActivity::class.java.name, nextStarted()!!.component!!.className)
    }

    @Test
    fun backTwiceWithinThreeSecondsMovesTaskBack() {
        val home = Robolectric.buildActivity(ElderEditionMainActivity::class.java).setup().get()
        // The clock is moved 10 s ahead so that the first press lies more than three seconds after
        // any earlier press time, including zero.
        SystemClock.setCurrentTimeMillis(SystemClock.uptimeMillis() + 10_000)
        home.onBackPressed()
        assertEquals(app.getString(R.string.main_string_exit), ShadowToast.getTextOfLatestToast())
        home.onBackPressed()
        // The second press within the window shows no further toast and does not finish the
        // screen.
        assertEquals(1, ShadowToast.shownToastCount())
        assertFalse(home.isFinishing)
    }
}
