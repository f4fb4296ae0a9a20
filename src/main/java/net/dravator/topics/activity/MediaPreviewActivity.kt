/*
 * A full-screen pager previews image or video paths passed in the intent, starting at
 * SELECT_INDEX, and shows a position counter when there is more than one item. If SHOW_DEL_BTN is
 * set, a delete icon opens a bottom dialog. Confirming the dialog removes the current item from
 * mediaList, notifies the adapter and updates the counter. Leaving returns the trimmed list under
 * MEDIA_LIST with RESULT_OK, but only if something was deleted. Deleting the last item leaves the
 * screen automatically.
 */
package net.dravator.topics.activity

import android.os.Bundle
import android.view.Gravity
import android.view.View

import androidx.viewpager2.widget.ViewPager2

import com.alibaba.android.arouter.facade.annotation.Route
import com.dravator.basic.common.widget.CommonDialogFragment
import com.dravator.basic.core.base.BaseTitleActivity
import com.dravator.luck.picture.lib.config.PictureMimeType

import net.dravator.topics.R
import net.dravator.topics.adapter.PreviewPagerAdapter
import net.dravator.topics.databinding.ScActivityMediaPreviewBinding

@Route(path = "/topics/MediaPreviewActivity")
class MediaPreviewActivity : BaseTitleActivity<ScActivityMediaPreviewBinding>() {
    /**
     * These are the intent keys callers fill in; MEDIA_LIST also carries the edited list back as
     * the result.
     */
    companion object {

        const val MEDIA_TYPE = "MEDIA_TYPE"
        const val MEDIA_LIST = "MEDIA_LIST"
        const val SELECT_INDEX = "SELECT_INDEX"
        const val SHOW_DEL_BTN = "SHOW_DEL_BTN"
    }

    /**
     * Missing extras fall back to the image type, index 0 and no delete button.
     */
    private val mediaType: Int by lazy { intent.getIntExtra(MEDIA_TYPE, PictureMimeType.ofImage()) }
    /**
     * MEDIA_LIST is required: on first access, the !! throws NullPointerException if the extra is
     * absent.
     */
    private val mediaList: ArrayList<String> by lazy { intent.getStringArrayListExtra(MEDIA_LIST)!! }
    private val firstDisplayIndex: Int by lazy { intent.getIntExtra(SELECT_INDEX, 0) }
    private val showDelBtn: Boolean by lazy { intent.getBooleanExtra(SHOW_DEL_BTN, false) }

    lateinit var pagerAdapter: PreviewPagerAdapter
    private lateinit var deleteDialog: CommonDialogFragment
    /**
     * This is set by the first confirmed deletion, and it decides whether onBackPressed reports a
     * result.
     */
    private var hasDelAction: Boolean = false

    override fun initWidget(savedInstanceState: Bundle?) {
        super.initWidget(savedInstanceState)
        titleBar.visibility = View.GONE
        viewBinding.apply {

            ivBack.setOnClickListener { onBackButtonClick(it) }

            if (showDelBtn) {
                ivDel.visibility = View.VISIBLE
                ivDel.setOnClickListener { onDeleteIconClick(it) }
            }

            // With five items and SELECT_INDEX 2, page_num_format is filled with 3 and 5. A single
            // item never gets counter text here.
            if (mediaList.size > 1) {
                tvPageNum.text = getString(
                    R.string.page_num_format,
                    firstDisplayIndex + 1,
                    mediaList.size
                )
            }

            viewPager.apply {
                pagerAdapter = PreviewPagerAdapter(
                    this@MediaPreviewActivity,
                    mediaType,
                    mediaList
                )
                adapter = pagerAdapter
                setCurrentItem(firstDisplayIndex, false)
                // The callback's onPageSelected rewrites the counter from the position it receives, counted
                // against pagerAdapter.dataList.size.
                registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                    override fun onPageSelected(position: Int) {
                        tvPageNum.text = getString(
                            R.string.page_num_format,
                            position + 1,
                            pagerAdapter.dataList.size
                        )
                    }
                })
            }
        }


    }

    override fun fullScreen(): Boolean = true

    private fun onBackButtonClick(view: View) {
        onBackPressed()
    }

    override fun onBackPressed() {
        if (hasDelAction) {
            // The list goes back into the activity's own launch intent, and the result is set
            // before super.onBackPressed so it is in place when the activity finishes.
            intent.putStringArrayListExtra(MEDIA_LIST, mediaList)
            setResult(RESULT_OK, intent)
        }
        super.onBackPressed()
    }

    private fun onDeleteIconClick(view: View) {
        deleteDialog = CommonDialogFragment.Builder()
            .apply {
                // The video media type picks the video layout; every other type gets the image
                // layout.
                layoutId =
                    if (mediaType == PictureMimeType.ofVideo()) R.layout.sc_dialog_layout_del_media
                    else R.layout.sc_dialog_layout_del_image
                fullWidth = true
                gravity = Gravity.BOTTOM
                animationId = R.style.ActionSheetDialogAnimation
                dimEnabled = true
            }
            .build { bindDeleteDialogButtons(it) }
        deleteDialog.showDialog(supportFragmentManager)
    }

    private fun bindDeleteDialogButtons(view: View) {
        view.apply {
            // Both layouts must contain btn_del and btnCancel, or findViewById returns null and
            // the listener call fails.
            findViewById<View>(R.id.btn_del).setOnClickListener { onDeleteConfirmed(it) }
            findViewById<View>(R.id.btnCancel).setOnClickListener { onDeleteCancelled(it) }
        }
    }

    private fun onDeleteConfirmed(view: View) {
        hasDelAction = true
        deleteDialog.dismiss()
        viewBinding.apply {
            // The index is read before the removal. The range update covers the items from the
            // removed slot to the end, so the items that moved up are rebound with their new
            // positions.
            val currentIndex = viewPager.currentItem
            mediaList.removeAt(currentIndex)
            pagerAdapter.apply {
                notifyItemRemoved(currentIndex)
                notifyItemRangeChanged(currentIndex, dataList.size - currentIndex)
            }
            // When the list is empty, onBackPressed returns it as empty because hasDelAction is
            // already true. With one item left, the counter is hidden. Otherwise the counter reads
            // the pager's position after the removal, for example 2 of 4 after deleting the second
            // of five items.
            when (mediaList.size) {
                0 -> onBackPressed()
                1 -> tvPageNum.visibility = View.GONE
                else -> tvPageNum.text =
                    getString(R.string.page_num_format, viewPager.currentItem + 1, mediaList.size)
            }
        }
    }

    private fun onDeleteCancelled(view: View) {
        deleteDialog.dismiss()
    }
}
