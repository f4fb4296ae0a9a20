/*
 * Shows the elder-edition home screen as a two-column grid of column names and sends a tap on a
 * name to a channel or web page. initData picks a string array based on which SiteUtil site check
 * passes and fills the adapter. onItemClick then compares the tapped item's text with string
 * resources, so an array entry must hold exactly the same text as one of those resources for its
 * tap to do anything. The header buttons leave elder edition or open the news tool. The back key
 * needs two presses within three seconds to send the task to the background.
 */
package com.dravator.basic.main.activity

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.SystemClock
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dravator.basic.common.utils.HToast
import com.dravator.basic.core.base.BaseRecyclerViewActivity
import com.dravator.basic.core.utils.ARouterUtils
import com.dravator.basic.core.widget.media.XYVideoManager
import com.dravator.basic.dao.model.response.ChannelBean
import com.dravator.basic.dao.model.response.config.FootListBean
import com.dravator.basic.dao.utils.SiteUtil
import com.dravator.basic.main.R
import com.dravator.basic.main.adapter.ElderEditionColumnAdapter
import com.dravator.basic.main.databinding.ActivityElderEditionMainBinding
import com.dravator.luck.picture.lib.decoration.GridSpacingItemDecoration
import com.dravator.basic.common.utils.DeviceUtils

/**
 * Registered under this ARouter path, so it is opened by route rather than by class reference.
 */
@Route(path = "/main/ElderEditionMainActivity")
class ElderEditionMainActivity : BaseRecyclerViewActivity<ActivityElderEditionMainBinding>() {

    /**
     * 按下返回键的时间标记，用于双击退出判断
     */
    private var mBackPressedTime: Long = 0

    override fun fullScreen(): Boolean {
        return true
    }

    override fun getLayoutManager(): RecyclerView.LayoutManager {
        // Two vertical columns; this span count must match the 2 passed to
        // GridSpacingItemDecoration below.
        return GridLayoutManager(this, 2, RecyclerView.VERTICAL, false)
    }

    override fun getRecyclerAdapter(): BaseQuickAdapter<*, *> {
        return ElderEditionColumnAdapter(context)
    }

    override fun getDividerItemDecoration(): RecyclerView.ItemDecoration {
        // The 14 dp gap is converted to pixels for the current screen density and truncated to
        // Int.
        return GridSpacingItemDecoration(2, DeviceUtils.dp2px(this, 14.0f).toInt(), false)
    }

    override fun initData(bundle: Bundle?) {
        super.initData(bundle)
        val res = resources
        // This default array is used when none of the site checks below pass.
        var list: List<String?> =
            res.getStringArray(R.array.older_column_name_list).asList()
        // The checks run in this order, so if more than one were true the first would win;
        // onItemClick also checks isOperaSite before isBroadcastSite.
        if (SiteUtil.isOperaSite()) {
            list = res.getStringArray(R.array.zssm_older_column_name_list).asList()
        } else if (SiteUtil.isVenueSite()) {
            list = res.getStringArray(R.array.shsj_older_column_name_list).asList()
        } else if (SiteUtil.isBroadcastSite()) {
            list = res.getStringArray(R.array.aq_older_column_name_list).asList()
        }
        // setList replaces what the adapter held, so calling initData again does not duplicate
        // tiles.
        adapter.setList(list)
    }

    override fun initWidget(bundle: Bundle?) {
        super.initWidget(bundle)
        viewBinding.btEnter.setOnClickListener {
            // Elder edition is closed first, then the normal main activity is started; this
            // activity is not finished here.
            ARouterUtils.closeElderEdition(this)
            ARouterUtils.startMainActivity(this)
        }
        viewBinding.ivSearchBar.setOnClickListener {
            // A FootListBean with toolType "news" is built locally, so the search bar opens
            // through the same ARouterUtils.openFootTool call a footer tool of that type would
            // use.
            val headBean = FootListBean().apply {
                toolType = "news"
            }
            ARouterUtils.openFootTool(headBean, 0, true, "")
        }
    }

    /**
     * Left empty because the grid comes from local string arrays, so there is no request to retry.
     */
    override fun onClickEmptyLayout() {
    }

    @SuppressLint("MissingSuperCall")
    override fun onBackPressed() {
        // uptimeMillis does not jump when the wall clock is changed, so the window is measured on
        // a steady clock.
        val now = SystemClock.uptimeMillis()
        // Example: a press at 10000 ms stores that time and shows the toast. A press at 12500 ms
        // gives 2500 < 3000 and exits. A press at 13500 ms instead gives 3500 and only restarts
        // the window.
        if (now - mBackPressedTime < 3000) {
            //双击返回键退出
            XYVideoManager.instance().getAudioPlayer()?.closePlayer()
            XYVideoManager.releaseAllVideos()
            // super.onBackPressed is never called, so the activity is not finished; the whole task
            // goes to the background instead.
            moveTaskToBack(true)
        } else {
            mBackPressedTime = now
            HToast.show(R.string.main_string_exit)
        }
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        super.onItemClick(adapter, view, position)
        // Each branch compares the item with string resources. An item that matches none of them
        // does nothing beyond the super call.
        if (SiteUtil.isOperaSite()) {
            val value = adapter.getItem(position)
            when {
                value == getString(R.string.watch_the_news) -> {
                    // Channel codes are resolved by ARouterUtils.openChannelByCode, and the same
                    // tile name maps to a different code in each site branch.
                    ARouterUtils.openChannelByCode(this, "XinWen")
                    return
                }

                value == getString(R.string.watch_tv) -> {
                    ARouterUtils.openChannelByCode(this, "KanDianShi")
                    return
                }

                value == getString(R.string.watching_yue_opera) -> {
                    ARouterUtils.openChannelByCode(this, "kanyueju")
                    return
                }

                value == getString(R.string.qh_live) -> {
                    ARouterUtils.openChannelByCode(this, "ZhiBo")
                    return
                }

                value == getString(R.string.health_and_wellness) -> {
                    ARouterUtils.openChannelByCode(this, "jiankangyangsheng")
                    return
                }

                value == getString(R.string.integral_mall) -> {
                    val url =
                        "https://activity.example/statics/h5-integral-mall/#/home?appId=YOUR_APP_ID"
                    ARouterUtils.openLink(this, url)
                    return
                }
            }
        } else if (SiteUtil.isBroadcastSite()) {
            val value = adapter.getItem(position)
            when {
                value == getString(R.string.watch_the_news) -> {
                    ARouterUtils.openChannelByCode(this, "tj")
                    return
                }

                value == getString(R.string.cloud_radio) -> {
                    // Unlike the other links, this one is a relative route string carrying
                    // isAppElderMode=1, and it is passed to openLink unchanged.
                    val url = "MediaConvergenceXinhua-broadcast?isAppElderMode=1"
                    ARouterUtils.openLink(context, url)
                    return
                }

                value == getString(R.string.watch_tv) -> {
                    // This tile builds its channel locally instead of looking it up by code:
                    // channelType 1, sourceType "rft" and rftType 3. The radio tile in the last
                    // branch differs only in its name and rftType 4.
                    val bean = ChannelBean()
                    bean.name = getString(R.string.watch_tv)
                    bean.channelType = 1
                    bean.sourceType = "rft"
                    bean.rftType = 3
                    ARouterUtils.openChannel(context, bean)
                    return
                }
                value == getString(R.string.integral_mall) -> {
                    val url = "https://activity.example/statics/h5-integral-mall/#/home?appId=YOUR_APP_ID"
                    ARouterUtils.openLink(this, url)
                    return
                }
            }
        } else {
            // Venue sites and all other sites share this branch, so a tile appears only if its
            // name is in the array that initData chose.
            val value = adapter.getItem(position)
            when {
                value == getString(R.string.watch_the_news) -> {
                    ARouterUtils.openChannelByCode(this, "zhengqing")
                    return
                }

                value == getString(R.string.cloud_radio) -> {
                    val bean = ChannelBean()
                    bean.name = getString(R.string.cloud_radio)
                    bean.channelType = 1
                    bean.sourceType = "rft"
                    bean.rftType = 4
                    ARouterUtils.openChannel(context, bean)
                    return
                }

                value == getString(R.string.cloud_payment) -> {
                    val url = "https://mcn-api.example/index.html#/pages/pay_system/pay_index"
                    ARouterUtils.openLink(this, url)
                    return
                }

                value == getString(R.string.watch_tv) -> {
                    val bean = ChannelBean()
                    bean.name = getString(R.string.watch_tv)
                    bean.channelType = 1
                    bean.sourceType = "rft"
                    bean.rftType = 3
                    ARouterUtils.openChannel(context, bean)
                    return
                }

                value == getString(R.string.cloud_reservation) -> {
                    val url =
                        "https://activity.example/statics/cloud-venues-h5/index.html#/?lesseeCode=shsj&app=application-o2o"
                    ARouterUtils.openLink(context, url)
                    return
                }

                value == getString(R.string.integral_mall) -> {
                    val url =
                        "https://activity.example/statics/h5-integral-mall/#/home?appId=YOUR_APP_ID"
                    ARouterUtils.openLink(this, url)
                    return
                }
            }
        }
    }
}
