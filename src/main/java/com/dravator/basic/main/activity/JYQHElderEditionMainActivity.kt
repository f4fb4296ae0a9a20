/*
 * Shows a two-column grid of column names taken from a string array and opens a matching channel
 * when one is tapped. A header button leaves this mode and a search bar opens news search. The
 * base recycler activity builds the list from the layout manager, decoration and adapter
 * overrides. initData fills the adapter after super has set it up, and initWidget wires the header
 * buttons. Back presses are timed against a stored timestamp so the app only goes to the
 * background on a quick second press.
 */
package com.dravator.basic.main.activity

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.SystemClock
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dravator.basic.common.utils.HToast
import com.dravator.basic.core.base.BaseRecyclerViewActivity
import com.dravator.basic.core.utils.ARouterUtils
import com.dravator.basic.core.widget.media.XYVideoManager
import com.dravator.basic.main.R
import com.dravator.basic.main.adapter.JYQHElderEditionColumnAdapter
import com.dravator.basic.main.databinding.ActivityElderEditionMainBinding
import com.dravator.luck.picture.lib.decoration.GridSpacingItemDecoration
import com.dravator.basic.common.utils.DeviceUtils

@Route(path = "/main/JYQHElderEditionMainActivity")
class JYQHElderEditionMainActivity  : BaseRecyclerViewActivity<ActivityElderEditionMainBinding>() {
    /**
     * Uptime of the last back press that showed the exit hint. Starting at 0 means the first press
     * only shows the hint, unless the device has been up less than 3 seconds.
     */
    private var mBackPressedTime = 0L

    private fun onEnterClick(view: View) {
        // Leaves the elder edition, then starts the regular main activity.
        ARouterUtils.closeElderEdition(context)
        ARouterUtils.startMainActivity(context)
    }

    private fun onSearchClick(view: View) {
        // Opens search with toolType "news".
        ARouter.getInstance().build("/main/ljSearchActivity")
                .withString("toolType", "news")
                .navigation()
    }


    /**
     * The span count of 2 must match the grid in getLayoutManager. The 14dp spacing is converted
     * to pixels for this screen.
     */
    override fun getDividerItemDecoration(): RecyclerView.ItemDecoration = GridSpacingItemDecoration(2, DeviceUtils.dp2px(this, 14.0f).toInt(), false)

    override fun getLayoutManager(): RecyclerView.LayoutManager = GridLayoutManager(this, 2, RecyclerView.VERTICAL, false)

    override fun getRecyclerAdapter(): BaseQuickAdapter<*, *> = JYQHElderEditionColumnAdapter(context)


    override fun initData(bundle: Bundle?) {
        super.initData(bundle)
        // Items are plain strings, and onItemClick matches taps against these exact values.
        val arrays= resources.getStringArray(R.array.jyqh_older_column_name_list)
        val list=arrays.toList()
        adapter.setList(list)
    }

    override fun initWidget(bundle: Bundle?) {
        super.initWidget(bundle)
        // Asserts the binding is non-null, so super.initWidget must already have inflated it.
        val binding = viewBinding!!
        binding.btEnter.setOnClickListener { onEnterClick(it) }
        binding.ivSearchBar.setOnClickListener { onSearchClick(it) }
    }

    override fun fullScreen()=true

    /**
     * Deliberately empty, so tapping the empty layout does nothing.
     */
    override fun onClickEmptyLayout() {
    }

    // A second back press within 3 seconds sends the app to the background; the first only shows a hint.
    @SuppressLint("MissingSuperCall")
    override fun onBackPressed() {
        // uptimeMillis is not moved by wall-clock changes. Example: a press at 10000 is stored; a
        // press at 12500 differs by 2500 and exits; a press at 13500 instead shows the hint again
        // and restarts the window.
        val curTime = SystemClock.uptimeMillis()
        if (curTime - mBackPressedTime < 3_000) {
            // Audio and video are stopped before the task moves back; otherwise playback would
            // continue in the background. The activity is not finished.
            XYVideoManager.instance().audioPlayer?.closePlayer()
            XYVideoManager.releaseAllVideos()
            moveTaskToBack(true)
        } else {
            mBackPressedTime = curTime
            HToast.show(R.string.main_string_exit)
        }
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        super.onItemClick(adapter, view, position)
        adapter.getItem(position).apply {
            when(this){
                // Compares the tapped string with localized resources, and each match opens its
                // channel key. Array entries that match none of these do nothing.
                getString(R.string.qh_news)-> ARouterUtils.openChannelByCode(this@JYQHElderEditionMainActivity,"tuijian")
                getString(R.string.qh_live)-> ARouterUtils.openChannelByCode(this@JYQHElderEditionMainActivity,"zhibo")
                getString(R.string.qh_video)-> ARouterUtils.openChannelByCode(this@JYQHElderEditionMainActivity,"shipin")
                getString(R.string.qh_picture)-> ARouterUtils.openChannelByCode(this@JYQHElderEditionMainActivity,"tupian")
                getString(R.string.qh_media)-> ARouterUtils.openChannelByCode(this@JYQHElderEditionMainActivity,"dingyuehao")
                getString(R.string.qh_paipai)-> ARouterUtils.openChannelByCode(this@JYQHElderEditionMainActivity,"wmssp")
            }
        }
    }

}
