/*
 * Checks that the sliding-verify screen hosts one UrlFragment loading the verify page. It finishes
 * with RESULT_OK and the id once the fragment reports success, and a directly posted event with an
 * empty id leaves it open. It also checks that back cancels and that destroying the activity
 * leaves it unregistered from EventBus.
 */
package com.dravator.basic.me.activity

import android.app.Activity
import android.webkit.WebView
import com.dravator.basic.dao.model.events.SlidingVerifyEvent
import com.dravator.basic.main.fragment.UrlFragment
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SlidingVerifyActivityTest {
    @org.junit.Before
    fun setUp() = testsupport.appStarted()

    @Test
    fun verifyPageFinishesWithTheEventsId() {
        val controller = Robolectric.buildActivity(SlidingVerifyActivity::class.java).setup()
        val activity = controller.get()
        val page = activity.supportFragmentManager.fragments.single() as UrlFragment
        // The expected URL keeps its double slash before h5 and the hideTopView=1 flag exactly as
        // loaded.
        assertEquals("https://www.newsportal.example//h5/sliding-verify/index.html?hideTopView=1",
            shadowOf(page.webView as WebView).lastLoadedUrl)

        // A SlidingVerifyEvent with an empty id posted straight to the bus does not finish the
        // screen, whereas the fragment's success callback below does.
        EventBus.getDefault().post(SlidingVerifyEvent(""))
        assertFalse(activity.isFinishing)
        page.slidingVerifySuccess("verify-9")
        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertEquals("verify-9", shadowOf(activity).resultIntent.getStringExtra("slidingVerifyId"))
        // Destroying through the controller runs the full lifecycle, after which the activity must
        // no longer be an EventBus subscriber.
        controller.destroy()
        assertFalse(EventBus.getDefault().isRegistered(activity))
    }

    @Test
    fun backCancels() {
        val activity = Robolectric.buildActivity(SlidingVerifyActivity::class.java).setup().get()
        activity.onBackPressed()
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).resultCode)
        assertTrue(activity.isFinishing)
    }
}
