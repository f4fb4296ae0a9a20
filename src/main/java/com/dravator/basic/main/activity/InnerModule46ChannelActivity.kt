/*
 * Shows a tabbed pager of the sub-channels under the channel code passed by route, with a back
 * button and an avatar that opens the personal center or login. channelCode is injected in
 * initBundle, initWidget wires the pager to a NewsFragmentStateAdapter backed by fragmentList, and
 * initData calls requestChannelList. Each non-empty load refills channels and fragmentList
 * together, so index i of one matches index i of the other. It then rebuilds the tab navigator and
 * binds it to the pager. An empty result shows the empty view, whose reload goes back through
 * requestChannelList.
 */
package com.dravator.basic.main.activity

import android.content.Context
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.dravator.basic.common.utils.ImageLoaderUtils
import com.dravator.basic.core.adapter.NewsFragmentStateAdapter
import com.dravator.basic.core.base.BaseTitleActivity
import com.dravator.basic.core.utils.ARouterUtils
import com.dravator.basic.core.utils.Channel2FragmentUtils
import com.dravator.basic.core.widget.CustomLinePageIndicator
import com.dravator.basic.dao.appConfig.AppThemeInstance
import com.dravator.basic.dao.appConfig.UserCache
import com.dravator.basic.dao.constants.Constants
import com.dravator.basic.dao.model.params.main.ChannelListParams
import com.dravator.basic.dao.model.response.ChannelBean
import com.dravator.basic.dao.utils.ChannelUtil
import com.dravator.basic.dao.utils.ConfigUtils
import com.dravator.basic.main.R
import com.dravator.basic.main.databinding.ActivityChannelInnermodule46Binding
import com.dravator.basic.main.widget.Main2ChannelTitleView
import com.dravator.xinhuasdk.widget.emptyLoadEngine.callback.Callback
import com.dravator.xinhuasdk.widget.emptyLoadEngine.emptyViewHelp.EmptyLoad
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView

@Route(path = "/main/InnerModule46ChannelActivity")
class InnerModule46ChannelActivity : BaseTitleActivity<ActivityChannelInnermodule46Binding>() {

    /**
     * Stays null if the launching extras lack the key, and the request then goes out with a null
     * code.
     */
    @Autowired(name = "channelCode")
    var channelCode: String? = null

    /**
     * The navigator adapter reads this list by tab index, so it must stay in step with
     * fragmentList.
     */
    private var channels: ArrayList<ChannelBean> = ArrayList()
    private var fragmentList: ArrayList<Fragment> = ArrayList()

    override fun initBundle(bundle: Bundle?): Boolean {
        // Injection runs before super.initBundle, so channelCode is already set for the base class
        // and for the later initData request.
        ARouter.getInstance().inject(this)
        return super.initBundle(bundle)
    }

    override fun initWidget(bundle: Bundle?) {
        super.initWidget(bundle)
        hideTitleBar()
        viewBinding.ivBack.setOnClickListener {
            finish()
        }
        viewBinding.ivAvatar.setOnClickListener {
            // Login state is read when the avatar is tapped, so the action follows the current
            // login rather than the state at creation.
            if (UserCache.getInstance().isLogin) {
                // When ConfigUtils.isCircleUseMediaConvergence() is true, the user id is formatted
                // into Constants.PERSONAL_CENTER_URL_FORMAT; otherwise a fixed page is opened.
                ARouterUtils.openLink(
                    context,
                    if (ConfigUtils.isCircleUseMediaConvergence()) String.format(
                        Constants.PERSONAL_CENTER_URL_FORMAT,
                        UserCache.getInstance().userId
                    ) else "https://media.example/statics/h5-smart-information/index.html#/pages/personal/personal"
                )
            } else {
                ARouterUtils.openLogin(
                    context,
                    null, null
                )
            }
        }

        // The avatar image is set only here, from the login state at the time the widgets are
        // initialised.
        if (UserCache.getInstance().isLogin) {
            ImageLoaderUtils.loadImage(
                3,
                context,
                viewBinding.ivAvatar,
                UserCache.getInstance().userInfo.headimg,
                R.drawable.ic_circle_replace,
                R.drawable.ic_user_default
            )
        } else {
            viewBinding.ivAvatar.setImageResource(R.drawable.ic_user_default)
        }
        // The adapter receives fragmentList while it is still empty, so the pager shows no pages
        // until a request fills the list.
        viewPagerAdapter = NewsFragmentStateAdapter(supportFragmentManager)
        viewPagerAdapter!!.setFragments(fragmentList)
        viewBinding.vpContent.adapter = viewPagerAdapter
        // Keeps up to 10 pages on each side of the current one alive, so moving between nearby
        // tabs does not recreate their fragments.
        viewBinding.vpContent.offscreenPageLimit = 10
    }

    override fun initData(bundle: Bundle?) {
        super.initData(bundle)
        requestChannelList()
    }

    /**
     * Assigned in initWidget. requestChannelList dereferences it with !!, so it relies on that
     * assignment having happened before its callback runs.
     */
    private var viewPagerAdapter: NewsFragmentStateAdapter? = null

    private fun getNavigatorAdapter(): CommonNavigatorAdapter {
        return object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return channels.size
            }

            /**
             * Example: with three channels there are three titles. Tapping the title at index 2
             * sets the pager to page 2, and ViewPagerHelper keeps the indicator in step with that
             * page.
             */
            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val simplePagerTitleView = Main2ChannelTitleView(context).apply {
                    normalColor = context.getColor(R.color.black_p40)
                    selectedColor = context.getColor(R.color.black)
                    needBold = true
                    setTextSize(16f)
                    text = channels[index].name
                    setOnClickListener {
                        viewBinding.vpContent.currentItem = index
                    }
                }
                return simplePagerTitleView
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                val indicator = CustomLinePageIndicator(context)
                // The indicator line colour follows the app theme colour.
                indicator.setColors(AppThemeInstance.getInstance().appThemeColor)
                return indicator
            }
        }
    }


    override fun onClickEmptyLayout() {
        super.onClickEmptyLayout()
        // Retries the same request with the same channelCode.
        requestChannelList()
    }

    override fun getEmptyLoadX(): EmptyLoad {
        val builder = EmptyLoad.newBuilder()
        builder.emptyView = viewBinding.empty
        // The empty view's reload is routed through onClickEmptyLayout, so both retry paths share
        // one request path.
        builder.reloadListener = Callback.OnReloadListener {
            onClickEmptyLayout()
        }
        return builder.build()
    }

    private fun requestChannelList() {
        emptyLoad.showLoading()
        val channelListParams = ChannelListParams()
        channelListParams.code = channelCode
        channelListParams.useCache = true
        ChannelUtil.getChannelList(context, channelListParams) { result ->
            if (result.list.isNullOrEmpty()) {
                emptyLoad.showEmpty()
            } else {
                emptyLoad.showContent()
                // Both lists are cleared before refilling, so a reload replaces the tabs instead
                // of appending to them.
                channels.clear()
                fragmentList.clear()
                for (channelBean in result.list!!) {
                    channels.add(channelBean)
                    val childFragment =
                        Channel2FragmentUtils.createFragment(
                            context,
                            channelBean
                        )
                    fragmentList.add(childFragment)
                }
                // A new CommonNavigator is built on each load, so the tab count is taken from the
                // freshly filled channels.
                val commonNavigator = CommonNavigator(context)
                val adapter = getNavigatorAdapter()
                commonNavigator.setAdapter(adapter)
                viewBinding.magicIndicator.navigator = commonNavigator
                ViewPagerHelper.bind(
                    viewBinding.magicIndicator,
                    viewBinding.vpContent
                )
                // The same fragmentList instance is passed again after refilling, which hands the
                // new pages to the adapter.
                viewPagerAdapter!!.setFragments(fragmentList)
            }
        }
    }
}
