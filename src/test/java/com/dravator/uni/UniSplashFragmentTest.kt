package com.dravator.uni

import androidx.fragment.app.FragmentActivity
import com.alibaba.android.arouter.launcher.ARouter
import com.dravator.basic.common.utils.AppStatusManager
import com.dravator.basic.core.base.BaseAbsFragment
import com.dravator.basic.dao.model.response.ChannelBean
import com.getui.gs.sdk.GsManager
import io.dcloud.feature.sdk.DCUniMPSDK
import io.dcloud.feature.sdk.UniMPActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class UniSplashFragmentTest {
    @Test
    fun buttonOpensMiniProgramByIdAndChannelStayIsReported() {
        AppStatusManager.getInstance().appStatus = AppStatusManager.STATUS_NORMAL
        val events = GsManager.getInstance().events
        for ((route, appId) in listOf(
            "/uniapp/SmallWishFragment" to "__UNI_APP_ID_WISH__",
            "/uniapp/LivelihoodTrainFragment" to "__UNI_APP_ID_LIVELIHOOD__"
        )) {
            events.clear()
            val channel = ChannelBean().apply { name = "民生$appId" }
            val fragment = ARouter.getInstance().build(route).withParcelable("channel", channel).navigation() as BaseAbsFragment
            val controller = Robolectric.buildActivity(FragmentActivity::class.java).setup()
            val activity = controller.get()
            activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()

            fragment.requireView().findViewById<android.view.View>(R.id.tv_click).performClick()
            val opened = shadowOf(activity).nextStartedActivity
            assertEquals(UniMPActivity::class.java.name, opened.component!!.className)
            assertEquals(appId, opened.getStringExtra(DCUniMPSDK.EXTRA_APP_ID))

            controller.pause().resume().pause()
            assertEquals(listOf("APS0021", "APS0021"), events.map { it.id })
            events.forEach {
                assertEquals(channel.name, it.properties.getString("channel_name"))
                assertEquals("频道停留时长", it.properties.getString("event_name"))
                assertTrue(it.duration >= 0)
            }
            assertTrue(fragment.enterTime > 0)
        }
    }
}
