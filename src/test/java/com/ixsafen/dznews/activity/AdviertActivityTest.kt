/*
 * Opens AdviertActivity with an image URL, a title and an optional link, and checks its taps. With
 * a link, tapping the image starts WapActivity, whose UrlFragment is expected to load that link in
 * its web view, and the close button finishes the activity. Without a link, tapping the image
 * starts nothing.
 */
package com.ixsafen.dznews.activity

import android.content.Intent
import android.view.View
import com.dravator.basic.main.fragment.UrlFragment
import com.facebook.drawee.view.SimpleDraweeView
import com.ixsafen.dznews.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import testsupport.appStarted

@RunWith(RobolectricTestRunner::class)
class AdviertActivityTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() = appStarted()

    /**
     * Passing null for link puts a null linkurl extra.
     */
    private fun advert(link: String?) = Robolectric.buildActivity(AdviertActivity::class.java,
        Intent(app, AdviertActivity::class.java).putExtra("imgurl", "https://media.example/ad.png")
            .putExtra("linkurl", link).putExtra("title", "活动")).setup().get()

    @Test
    fun advertShowsImageAndOpensItsLink() {
        val activity = advert("https://activity.example/promo.html")
        val image = activity.findViewById<SimpleDraweeView>(R.id.advert_simView)
        // The loaded image is checked through the drawee controller's string form, which is
        // expected to contain the uri.
        assertTrue(image.controller.toString().contains("uri=https://media.example/ad.png"))
        image.performClick()
        val page = shadowOf(activity).nextStartedActivity
        assertEquals(WapActivity::class.java.name, page.component!!.className)
        val wap = Robolectric.buildActivity(WapActivity::class.java, page).setup().get()
        // single() also requires WapActivity to hold exactly one fragment.
        val fragment = wap.supportFragmentManager.fragments.single() as UrlFragment
        assertEquals("https://activity.example/promo.html", shadowOf(fragment.webView).lastLoadedUrl)

        activity.findViewById<View>(R.id.advert_close).performClick()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun withoutLinkTheImageOpensNothing() {
        val activity = advert(null)
        activity.findViewById<View>(R.id.advert_simView).performClick()
        // A null result means the click started no activity.
        assertNull(shadowOf(activity).nextStartedActivity)
    }
}
