/*
 * Checks the followed-items screen against the local attention table. The table is emptied and
 * seeded with one row whose first argument is 2 and two rows whose first argument is 1. The
 * activity then shows two tabs, with the 2-row on the first page and the 1-rows, in insertion
 * order, on the second.
 */
package net.dravator.topics.activity

import android.os.Looper
import android.widget.ListView
import androidx.viewpager2.widget.ViewPager2
import com.dravator.basic.dao.db.AppDataBase
import com.dravator.basic.dao.db.entities.AttentionData
import com.google.android.material.tabs.TabLayout
import net.dravator.topics.R
import net.dravator.topics.fragment.AttentionListFragment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import testsupport.appStarted

@RunWith(RobolectricTestRunner::class)
class MyAttentionActivityTest {
    @Test
    fun tabsListTheFollowedTopicsAndUsers() {
        appStarted()
        val dao = AppDataBase.getInstance(RuntimeEnvironment.getApplication()).attentionDao()
        // Empties the table so the lists hold only the three rows inserted next.
        dao.deleteAll()
        dao.insertAll(listOf(AttentionData(2, "topic-1"), AttentionData(1, "user-1"), AttentionData(1, "user-2")))
        val activity = Robolectric.buildActivity(MyAttentionActivity::class.java).setup().get()

        val tabs = activity.findViewById<TabLayout>(R.id.tl_tabs)
        assertEquals(listOf("话题", "用户"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
        // Reads the items of the resumed list fragment; single fails unless exactly one is
        // resumed.
        fun shown() = activity.supportFragmentManager.fragments.filterIsInstance<AttentionListFragment>()
            .single { it.isResumed }.requireView().let { it as ListView }
            .let { list -> (0 until list.adapter.count).map { list.adapter.getItem(it) } }
        assertEquals(listOf("topic-1"), shown())
        activity.findViewById<ViewPager2>(R.id.view_pager).setCurrentItem(1, false)
        // Running the main looper lets the second page's fragment be created and resumed before it
        // is read.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("user-1", "user-2"), shown())
    }
}
