/*
 * Covers the plate picker screen. Passed plates are listed with the one whose code equals BBS_CODE
 * ticked, and tapping another row moves the tick. The confirm button then finishes with that plate
 * as the result and posts it as a ChangeBbsEvent. Without a passed list, the plates come from
 * StubServer's plateList endpoint. The test registers itself on EventBus to capture the event.
 */
package net.dravator.topics.activity

import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.dravator.basic.dao.model.events.ChangeBbsEvent
import com.dravator.basic.dao.model.response.community.CommunityChannelBean
import net.dravator.topics.R
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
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
class CommunityChangePlateActivityTest {
    private var event: ChangeBbsEvent? = null

    @Subscribe
    fun onChange(e: ChangeBbsEvent) {
        event = e
    }

    @Before
    fun setUp() {
        appStarted()
        StubServer.start()
        StubServer.reset()
        EventBus.getDefault().register(this)
    }

    @After
    fun tearDown() = EventBus.getDefault().unregister(this)

    /**
     * Builds an enabled plate named "Plate " followed by its code.
     */
    private fun plate(code: String, style: Int) = CommunityChannelBean().apply {
        this.code = code; name = "Plate $code"; pageStyle = style; isEnable = 1
    }

    /**
     * The extras always point at plate b with page style 2. A null list leaves the screen without
     * passed plates.
     */
    private fun open(list: ArrayList<CommunityChannelBean>?) = Robolectric.buildActivity(
        CommunityChangePlateActivity::class.java,
        Intent(RuntimeEnvironment.getApplication(), CommunityChangePlateActivity::class.java)
            .putExtra("BBS_CODE", "b").putExtra("BBS_NAME", "Plate b").putExtra("PAGE_STYLE", 2)
            .putParcelableArrayListExtra("BBS_PLATE_LIST", list)
    ).setup().get() as Activity

    private fun ticked(activity: Activity): List<String> {
        val list = activity.findViewById<RecyclerView>(R.id.recyclerView)
        // findViewHolderForAdapterPosition returns null for rows that are not bound, so every row
        // must be laid out or the !! throws.
        return (0 until list.adapter!!.itemCount).map { list.findViewHolderForAdapterPosition(it)!!.itemView }
            .filter { it.findViewById<View>(R.id.iv_tick).visibility == View.VISIBLE }
            .map { it.findViewById<android.widget.TextView>(R.id.tv_name).text.toString() }
    }

    @Test
    fun givenPlatesTickThePassedCodeAndConfirmReturnsTheTappedOne() {
        val activity = open(arrayListOf(plate("a", 1), plate("b", 2), plate("c", 3)))
        assertEquals(listOf("Plate b"), ticked(activity))

        val list = activity.findViewById<RecyclerView>(R.id.recyclerView)
        list.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        // Measuring and laying out again lets the rebound rows show the moved tick before ticked
        // reads them.
        list.measure(0, 0); list.layout(0, 0, 1000, 2000)
        assertEquals(listOf("Plate c"), ticked(activity))

        activity.findViewById<View>(R.id.tv_sure).performClick()
        // The result carries the picked plate under search_key, with plate c's code, name and page
        // style 3.
        val bean = shadowOf(activity).resultIntent.getParcelableExtra<CommunityChannelBean>("search_key")!!
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertEquals(listOf("c", "Plate c", 3), listOf(bean.code, bean.name, bean.pageStyle))
        assertEquals(listOf("c", "Plate c"), listOf(event!!.code, event!!.name))
    }

    @Test
    fun withoutPlatesTheServerListIsShown() {
        StubServer.put(
            "https://app.media.example/api/strait/plateList",
            """[{"code":"a","name":"Plate a","isEnable":1},{"code":"b","name":"Plate b","isEnable":1}]"""
        )
        val activity = open(null)
        // The server list arrives later, so the test waits for both items. Plate b is ticked
        // because BBS_CODE is b.
        waitFor { activity.findViewById<RecyclerView>(R.id.recyclerView).adapter!!.itemCount == 2 }
        assertEquals(listOf("Plate b"), ticked(activity))
    }
}
