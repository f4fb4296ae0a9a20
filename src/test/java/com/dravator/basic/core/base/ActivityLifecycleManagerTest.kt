/*
 * Robolectric checks of app-wide behavior across activity lifecycles: content padding from
 * system-bar insets, the tracked current activity, the event and saved state of the scan page, and
 * the restart when the app status says the process was killed. setUp and tearDown save and restore
 * the shared AppStatusManager status, so each test starts from STATUS_NORMAL and leaves the
 * singleton as it found it. paddingAfterInsets feeds fixed insets to a page's content view and
 * reads back the padding that was applied. Each test builds real activity classes through
 * Robolectric controllers and steps them through pause, stop and destroy to observe each stage.
 */
package com.dravator.basic.core.base

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.Window
import androidx.core.graphics.Insets
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.dravator.basic.common.utils.AppStatusManager
import com.dravator.basic.core.SplashActivity
import com.dravator.basic.core.crash.CrashReportActivity
import com.getui.gs.sdk.GsManager
import com.huawei.hms.hmsscankit.ScanKitActivity
import net.dravator.eedsrm.EedsrmActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ActivityLifecycleManagerTest {
    /**
     * A process-wide singleton, so its status has to be restored after each test.
     */
    private val status = AppStatusManager.getInstance()
    private var savedStatus = 0

    @Before
    fun setUp() {
        savedStatus = status.appStatus
        status.appStatus = AppStatusManager.STATUS_NORMAL
    }

    @After
    fun tearDown() {
        status.appStatus = savedStatus
    }

    private fun paddingAfterInsets(activity: Activity): List<Int> {
        val content = activity.window.decorView.findViewById<View>(Window.ID_ANDROID_CONTENT)
        // The status bar is 72 on top and the navigation bar 48 at the bottom; the distinct values
        // show which bar produced each padded side.
        val insets = WindowInsetsCompat.Builder()
            .setInsets(WindowInsetsCompat.Type.statusBars(), Insets.of(0, 72, 0, 0))
            .setInsets(WindowInsetsCompat.Type.navigationBars(), Insets.of(0, 0, 0, 48)).build()
        ViewCompat.dispatchApplyWindowInsets(content, insets)
        // The order is left, top, right, bottom, matching the expected lists.
        return listOf(content.paddingLeft, content.paddingTop, content.paddingRight, content.paddingBottom)
    }

    @Test
    fun contentIsPaddedBySystemBarsWithoutStatusBarForEedsrmPages() {
        val plain = Robolectric.buildActivity(CrashReportActivity::class.java).setup().get()
        // An ordinary page takes both bars: 0, 72, 0, 48.
        assertEquals(listOf(0, 72, 0, 48), paddingAfterInsets(plain))
        val eedsrm = Robolectric.buildActivity(EedsrmActivity::class.java).setup().get()
        // EedsrmActivity keeps the bottom 48, but its top stays 0 instead of 72.
        assertEquals(listOf(0, 0, 0, 48), paddingAfterInsets(eedsrm))
    }

    @Test
    fun currentActivityIsKeptAfterPauseAndClearedOnDestroy() {
        val controller = Robolectric.buildActivity(CrashReportActivity::class.java).setup()
        assertSame(controller.get(), ActivityLifecycleManager.getCurrentActivity())
        controller.pause()
        // Pausing leaves the current activity in place; it becomes null only after stop and
        // destroy.
        assertSame(controller.get(), ActivityLifecycleManager.getCurrentActivity())
        controller.stop().destroy()
        assertNull(ActivityLifecycleManager.getCurrentActivity())
    }

    @Test
    fun scanPageOpensAndClosesItsEventAndSavedStateIsCleared() {
        // GsManager is a singleton, so events left by earlier tests are cleared first.
        GsManager.getInstance().events.clear()
        val controller = Robolectric.buildActivity(ScanKitActivity::class.java).setup()
        // Nothing is recorded on open. At pause there is exactly one event, with a non-negative
        // duration.
        assertTrue(GsManager.getInstance().events.isEmpty())
        controller.pause()
        val event = GsManager.getInstance().events.single()
        assertEquals("扫一扫", event.id)
        assertEquals("扫一扫", event.properties.getString("event_name"))
        assertTrue(event.duration >= 0)

        val state = Bundle().apply { putString("kept", "x") }
        controller.saveInstanceState(state)
        // After saveInstanceState the bundle is empty, including the key put in beforehand.
        assertTrue(state.isEmpty)
    }

    @Test
    fun activityCreatedWhileKilledRestartsThroughLaunchIntent() {
        // With the status set to killed, creating a page other than the splash finishes it and
        // starts SplashActivity.
        status.appStatus = AppStatusManager.STATUS_FORCE_KILLED
        val page = Robolectric.buildActivity(CrashReportActivity::class.java).create().get()
        assertTrue(page.isFinishing)
        val restart = shadowOf(page).nextStartedActivity
        assertEquals(SplashActivity::class.java.name, restart.component!!.className)
        val flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        // Masking with flags checks that both NEW_TASK and CLEAR_TASK are set while allowing other
        // bits.
        assertEquals(flags, restart.flags and flags)

        // Under the same killed status, SplashActivity neither finishes nor starts another
        // activity.
        val splash = Robolectric.buildActivity(SplashActivity::class.java).create().get()
        assertFalse(splash.isFinishing)
        assertNull(shadowOf(splash).nextStartedActivity)
    }
}
