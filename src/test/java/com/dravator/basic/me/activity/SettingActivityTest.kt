/*
 * Exercises the settings screen: restoring and saving its five toggles, clearing the cache,
 * logging out and choosing the default first page. setUp clears DataHelper.preferences and the
 * cached user, so each test starts signed out with no night-mode store. A test that needs
 * DataHelper calls init itself. Results are read back from SPUtils, DataHelper, ShadowToast and
 * the started intents.
 */
package com.dravator.basic.me.activity

import android.app.Activity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.dravator.basic.common.utils.SPUtils
import com.dravator.basic.common.widget.MyToggleButton
import com.dravator.basic.dao.appConfig.UserCache
import com.dravator.basic.dao.model.events.LoginSuccessEvent
import com.dravator.basic.main.activity.SelectFirstActivity
import com.dravator.basic.me.R
import com.dravator.login.LoginActivity
import com.dravator.xinhuasdk.utils.DataHelper
import com.igexin.sdk.PushManager
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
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
import java.io.File

@RunWith(RobolectricTestRunner::class)
class SettingActivityTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Records LoginSuccessEvent posts only while the logout test is registered.
     */
    val events = mutableListOf<LoginSuccessEvent>()

    @Subscribe
    fun onEvent(event: LoginSuccessEvent) {
        events += event
    }

    @Before
    fun setUp() {
        appStarted()
        StubServer.start()
        StubServer.reset()
        DataHelper.preferences = null
        UserCache.getInstance().userInfo = null
    }

    // SettingActivity extends the raw BaseActivity, which erases findViewById's type for Kotlin
    private fun open(): Activity = Robolectric.buildActivity(SettingActivity::class.java).setup().get()

    @Test
    fun togglesAreRestoredAndSavedWithPushAndSmallVideoInverted() {
        // Stored before opening: push, wifi and small video on, recommend off, and night mode
        // saved as the string true.
        SPUtils.putBoolean(app, "PUSH_SWITCH", true)
        SPUtils.putBoolean(app, "WIFI_SWITCH", true)
        SPUtils.putBoolean(app, "SMALL_VIDEO_SWITCH", true)
        SPUtils.putBoolean(app, "RECOMMEND_SWITCH", false)
        DataHelper.init(app)
        DataHelper.preferences.editor.putString("is_night_mode_sp", "true").sharedEditor.commit()
        val screen = open()
        val ids = listOf(R.id.btn_push_switch, R.id.btn_wifi_switch, R.id.btn_night_switch,
            R.id.btn_recommend_switch, R.id.btn_small_video_switch)
        val toggles = ids.map { screen.findViewById<MyToggleButton>(it) }
        // Push and small video show the inverse of their stored flag, so true shows unchecked.
        // Wifi, night and recommend show the stored value directly.
        assertEquals(listOf(false, true, true, false, false), toggles.map { it.isChecked })

        // One click each flips every toggle; the saved values below follow the same inversion.
        toggles.forEach { it.performClick() }
        assertFalse(SPUtils.getBoolean(app, "PUSH_SWITCH", true))
        // Push is now checked, which stores false in PUSH_SWITCH while the push service reports
        // turned on.
        assertTrue(PushManager.getInstance().isPushTurnedOn(app))
        assertFalse(SPUtils.getBoolean(app, "WIFI_SWITCH", true))
        // Night mode is read back through DataHelper rather than SPUtils and is now false.
        assertEquals(false, DataHelper.preferences.getValue("is_night_mode_sp", true, true))
        assertTrue(SPUtils.getBoolean(app, "RECOMMEND_SWITCH"))
        assertFalse(SPUtils.getBoolean(app, "SMALL_VIDEO_SWITCH", true))
    }

    @Test
    fun cleanCacheResetsTheSizeLabel() {
        // A 2048-byte file in the cache dir shows as 2.00KB; after cleaning, the label reads 0B.
        File(app.cacheDir, "page.html").writeBytes(ByteArray(2048))
        val screen = open()
        val label = screen.findViewById<TextView>(R.id.tv_clean_cache)
        assertEquals("2.00KB", label.text.toString())
        screen.findViewById<View>(R.id.rl_clean_cache).performClick()
        assertEquals("清理完成", ShadowToast.getTextOfLatestToast())
        assertEquals("0B", label.text.toString())
    }

    @Test
    fun logoutSignsOutLocallyAlsoWhenTheServerFails() {
        EventBus.getDefault().register(this)
        for (user in listOf(UserCache.UserInfo("u1", "Li"), null)) { // the server refuses a request without a user
            UserCache.getInstance().userInfo = user
            val screen = open()
            screen.findViewById<View>(R.id.btn_logout).performClick()
            // Both passes finish the screen, whether the server accepts the logout request or not.
            waitFor { screen.isFinishing }
            assertNull(UserCache.getInstance().userInfo)
            assertEquals(LoginActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        }
        EventBus.getDefault().unregister(this)
        // Two logouts give two events, each carrying a null user.
        assertEquals(listOf(null, null), events.map { it.userInfo })
    }

    @Test
    fun choosingADefaultPageUpdatesTheLabel() {
        val screen = open()
        val label = screen.findViewById<TextView>(R.id.tv_default_main_fragment)
        // With no saved choice, the label shows the news page.
        assertEquals(app.getString(R.string.string_news_fragment), label.text.toString())
        screen.findViewById<View>(R.id.rl_default_main_fragment).performClick()
        val select = shadowOf(app).nextStartedActivity
        // The default-page picker is opened with isSetting set to true.
        assertTrue(select.getBooleanExtra("isSetting", false))
        // The picker's root LinearLayout holds the choices. Clicking its second child picks the
        // service page, finishes the picker and updates the label on the settings screen the test
        // still holds.
        val page = Robolectric.buildActivity(SelectFirstActivity::class.java, select).setup().get()
        ((page.findViewById<View>(android.R.id.content) as android.view.ViewGroup).getChildAt(0) as LinearLayout)
            .getChildAt(1).performClick()
        assertTrue(page.isFinishing)
        assertEquals(app.getString(R.string.string_service_fragment), label.text.toString())
    }
}
