/*
 * Covers the media preview screen opened on three paths with a selected index and the delete
 * button shown. It checks the page counter, the starting page and the cancelled result when going
 * back without deleting. It also checks that each confirmed delete shrinks the adapter list and
 * updates the counter, that the counter is hidden once one item is left, and that the last delete
 * finishes with RESULT_OK and an empty list.
 */
package net.dravator.topics.activity

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.viewpager2.widget.ViewPager2
import net.dravator.topics.R
import org.junit.Assert.assertEquals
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
class MediaPreviewActivityTest {
    @Before
    fun setUp() = appStarted()

    private fun open(index: Int) = Robolectric.buildActivity(
        MediaPreviewActivity::class.java,
        Intent(RuntimeEnvironment.getApplication(), MediaPreviewActivity::class.java)
            .putStringArrayListExtra(MediaPreviewActivity.MEDIA_LIST, arrayListOf("/m/a.jpg", "/m/b.jpg", "/m/c.jpg"))
            .putExtra(MediaPreviewActivity.SELECT_INDEX, index)
            .putExtra(MediaPreviewActivity.SHOW_DEL_BTN, true)
    ).setup().get()

    private fun counter(activity: Activity) = activity.findViewById<TextView>(R.id.tv_page_num)

    /**
     * The delete tap opens a confirmation DialogFragment. The first idle lets it attach so
     * single() can find it, and the second applies the removal after its delete button is tapped.
     */
    private fun deleteCurrent(activity: MediaPreviewActivity) {
        activity.findViewById<View>(R.id.iv_del).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = activity.supportFragmentManager.fragments.filterIsInstance<DialogFragment>().single()
        dialog.requireView().findViewById<View>(R.id.btn_del).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun opensAtTheSelectedIndexAndBackWithoutDeleteReturnsNothing() {
        val activity = open(1)
        // The counter is one-based, so index 1 of 3 shows "2/3".
        assertEquals("2/3", counter(activity).text.toString())
        assertEquals(1, activity.findViewById<ViewPager2>(R.id.view_pager).currentItem)
        activity.onBackPressed()
        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).resultCode)
    }

    @Test
    fun deletingUpdatesCounterAndAdapterAndTheLastDeleteLeavesWithTheTrimmedList() {
        val activity = open(1)
        deleteCurrent(activity)
        assertEquals(listOf("/m/a.jpg", "/m/c.jpg"), activity.pagerAdapter.dataList)
        assertEquals(2, activity.findViewById<ViewPager2>(R.id.view_pager).adapter!!.itemCount)
        // Deleting b at index 1 leaves a and c, and the pager stays on index 1, now c, so the
        // counter reads "2/2".
        assertEquals("2/2", counter(activity).text.toString())

        deleteCurrent(activity)
        // With one item left, the counter is hidden instead of showing "1/1".
        assertEquals(View.GONE, counter(activity).visibility)
        deleteCurrent(activity)
        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        // The result list holds the remaining paths, here none.
        assertEquals(emptyList<String>(), shadowOf(activity).resultIntent.getStringArrayListExtra(MediaPreviewActivity.MEDIA_LIST))
    }
}
