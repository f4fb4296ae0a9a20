/*
 * Drives a channel activity whose channel list, served by StubServer for code u1, holds two uniapp
 * entries, and checks each pager page in turn. For each page it switches the ViewPager, checks the
 * fragment class, taps the splash button and expects a UniMPActivity started with that page's app
 * id. It then pauses, resumes and pauses the activity and expects one stay-duration event for each
 * pause, carrying the page's channel name. The GsManager event list is cleared before each pause
 * cycle, so the counts cover only the current page.
 */
package com.dravator.uni

import android.content.Intent
import android.os.Looper
import androidx.viewpager.widget.ViewPager
import com.dravator.basic.core.adapter.NewsFragmentStateAdapter
import com.dravator.basic.core.base.BaseAbsFragment
import com.dravator.basic.main.activity.InnerModule46ChannelActivity
import com.getui.gs.sdk.GsManager
import io.dcloud.feature.sdk.DCUniMPSDK
import io.dcloud.feature.sdk.UniMPActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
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
class UniSplashFragmentTest {
    @Test
    fun uniappChannelsOfAPagerShowTheSplashPageWhoseButtonOpensTheMiniProgramAndStayIsReported() {
        appStarted()
        StubServer.start()
        StubServer.reset()
        // The test expects each alias with sourceType uniapp to produce the fragment class it
        // names, in list order.
        StubServer.put("https://media.example/json/channel/u1/channel.json", """{"list":[
            {"name":"微心愿","alias":"SmallWishFragment","sourceType":"uniapp"},
            {"name":"民生培训","alias":"LivelihoodTrainFragment","sourceType":"uniapp"}]}""")
        val app = RuntimeEnvironment.getApplication()
        val controller = Robolectric.buildActivity(InnerModule46ChannelActivity::class.java,
            Intent(app, InnerModule46ChannelActivity::class.java).putExtra("channelCode", "u1")).setup()
        val activity = controller.get()
        val viewPager = activity.findViewById<ViewPager>(com.dravator.basic.main.R.id.vp_content)
        // The adapter is filled only after the channel list arrives, so the test waits until it
        // counts both entries.
        waitFor { viewPager.adapter?.count == 2 }
        val events = GsManager.getInstance().events
        for ((position, page) in listOf(
            Triple(SmallWishFragment::class.java, "__UNI_APP_ID_WISH__", "微心愿"),
            Triple(LivelihoodTrainFragment::class.java, "__UNI_APP_ID_LIVELIHOOD__", "民生培训")
        ).withIndex()) {
            viewPager.currentItem = position
            // Idling the main looper lets the page switch run before the fragment and its view are
            // read.
            shadowOf(Looper.getMainLooper()).idle()
            val fragment = (viewPager.adapter as NewsFragmentStateAdapter).getItem(position) as BaseAbsFragment
            assertEquals(page.first, fragment.javaClass)

            fragment.requireView().findViewById<android.view.View>(R.id.tv_click).performClick()
            // Robolectric's nextStartedActivity removes the start it returns, so each pass sees
            // only the start caused by its own click.
            val opened = shadowOf(activity).nextStartedActivity
            assertEquals(UniMPActivity::class.java.name, opened.component!!.className)
            assertEquals(page.second, opened.getStringExtra(DCUniMPSDK.EXTRA_APP_ID))

            events.clear()
            // Two pauses are expected to give two APS0021 events. The controller is left paused,
            // so the resume at the end of the pass restores it for the next page.
            controller.pause().resume().pause()
            assertEquals(listOf("APS0021", "APS0021"), events.map { it.id })
            events.forEach {
                assertEquals(page.third, it.properties.getString("channel_name"))
                assertEquals("频道停留时长", it.properties.getString("event_name"))
                // The duration is only checked as non-negative because the pause follows the
                // resume at once and may measure zero milliseconds.
                assertTrue(it.duration >= 0)
            }
            // A positive enterTime shows the fragment recorded a start time on resume.
            assertTrue(fragment.enterTime > 0)
            controller.resume()
        }
    }
}
