/*
 * Checks that launchActivityForResult on the elder home screen hands a started screen's result to
 * its callback. The test launches a web screen, has Robolectric's shadow return RESULT_OK with an
 * "answer" extra, and reads both back from the captured ResultData.
 */
package com.dravator.basic.core.base

import android.app.Activity
import android.content.Intent
import com.dravator.basic.main.activity.ElderEditionMainActivity
import com.dravator.basic.main.activity.WebActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ResultLauncherTest {
    @org.junit.Before
    fun setUp() = testsupport.appStarted()

    @Test
    fun startedScreensResultReachesTheCallback() {
        val activity = Robolectric.buildActivity(ElderEditionMainActivity::class.java).setup().get()
        var got: ResultData? = null
        activity.launchActivityForResult(Intent(activity, WebActivity::class.java)) { got = it }
        // The shadow records the launch, and receiveResult is given that same intent so the result
        // is matched to this pending request and its callback.
        val started = shadowOf(activity).nextStartedActivityForResult
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, Intent().putExtra("answer", "42"))
        assertEquals(Activity.RESULT_OK, got!!.resultCode)
        assertEquals("42", got!!.data!!.getStringExtra("answer"))
    }
}
