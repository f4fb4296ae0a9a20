/*
 * Drives the password-change screen under Robolectric. Each test fills the three password fields,
 * clicks submit, then checks the toast, the posted event and the password StubServer now holds.
 * setUp signs in user u1 and stores the MD5 of old123 at that user's password URL, so old123 is
 * the only old password that matches. It also clears configList, so the strong-password rule stays
 * off until a test adds it.
 */
package com.dravator.basic.me.activity

import android.widget.EditText
import com.dravator.basic.common.utils.MD5Utils
import com.dravator.basic.dao.appConfig.UserCache
import com.dravator.basic.dao.model.events.ModifyPwdEvent
import com.dravator.basic.dao.utils.ConfigItem
import com.dravator.basic.dao.utils.ConfigUtils
import com.dravator.basic.me.R
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast
import server.StubServer
import testsupport.appStarted
import testsupport.waitFor

@RunWith(RobolectricTestRunner::class)
class ModifyPwdActivityTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Collects ModifyPwdEvent posts, but only while the test is registered with EventBus; only the
     * successful-change test registers.
     */
    val events = mutableListOf<Any>()

    @Subscribe
    fun onEvent(event: ModifyPwdEvent) {
        events += event
    }

    @Before
    fun setUp() {
        appStarted()
        StubServer.start()
        StubServer.reset()
        ConfigUtils.configList.clear()
        UserCache.getInstance().userInfo = UserCache.UserInfo("u1", "Li")
        StubServer.put("https://app.media.example/api/user/password/u1", MD5Utils.md5("old123"))
    }

    /**
     * Builds a fresh activity on each call, so several submits in one test share no field state.
     * confirm defaults to the new password. ShadowToast is reset just before the click, so any
     * toast found afterwards came from this submit.
     */
    private fun submit(old: String, new: String, confirm: String = new): ModifyPwdActivity {
        val screen = Robolectric.buildActivity(ModifyPwdActivity::class.java).setup().get()
        screen.findViewById<EditText>(R.id.et_user_pwd).setText(old)
        screen.findViewById<EditText>(R.id.new_pwd).setText(new)
        screen.findViewById<EditText>(R.id.confirm_new_pwd).setText(confirm)
        ShadowToast.reset()
        screen.findViewById<android.view.View>(R.id.btn_regist).performClick()
        return screen
    }

    private fun assertToast(res: Int) = assertEquals(app.getString(res), ShadowToast.getTextOfLatestToast())

    @Test
    fun eachRuleGivesItsToast() {
        submit("", "new123a")
        assertToast(R.string.string_input_old_pass)
        submit("old123", "")
        assertToast(R.string.string_input_new_pass)
        submit("old123", "new123a", "new123b")
        assertToast(R.string.string_pwd_no_equals)
        // abcdefg has no digit, so it fails the letters-and-digits rule even with the weak
        // setting.
        submit("old123", "abcdefg")
        assertToast(R.string.me_pass_contain_num_ch)
        // Once isStrongPassword is 1, abcd1234 is rejected by the stronger rule even though it
        // mixes letters and digits.
        ConfigUtils.configList.add(ConfigItem("isStrongPassword", "1"))
        submit("old123", "abcd1234")
        assertToast(R.string.me_pass_contain_num_strong)
    }

    @Test
    fun validChangeReachesTheServer() {
        EventBus.getDefault().register(this)
        val screen = submit("old123", "new123a")
        waitFor { screen.isFinishing }
        EventBus.getDefault().unregister(this)
        assertToast(R.string.string_modify)
        assertEquals(1, events.size)
        // The accepted change leaves the MD5 of new123a under the key user.password:u1.
        assertEquals(MD5Utils.md5("new123a"), StubServer.state()["user.password:u1"])
    }

    @Test
    fun wrongOldPasswordShowsTheServersMessage() {
        val screen = submit("old999", "new123a")
        waitFor { ShadowToast.shownToastCount() > 0 }
        // The toast shows the server's own message unchanged, and the screen does not finish.
        assertEquals("原密码错误", ShadowToast.getTextOfLatestToast())
        assertTrue(!screen.isFinishing)
    }
}
