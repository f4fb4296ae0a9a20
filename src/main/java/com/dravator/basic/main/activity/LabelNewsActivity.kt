/*
 * Hosts a label news fragment under a status-bar-padded toolbar with a back button. initData binds
 * views and injects the label extra through ARouter before using them. It then packs the label and
 * a ChannelBean into a bundle, and adds the fragment resolved from a route into the content frame.
 * onDestroy releases all media once the page is gone.
 */
package com.dravator.basic.main.activity

import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import android.widget.LinearLayout

import androidx.fragment.app.Fragment

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.dravator.basic.core.base.BaseActivity
import com.dravator.basic.core.utils.SystemBarUtils
import com.dravator.basic.core.widget.media.XYVideoManager
import com.dravator.basic.dao.model.response.ChannelBean
import com.dravator.basic.main.R

@Route(path = "/main/LabelNewsActivity")
open class LabelNewsActivity : BaseActivity<Any>() {

    /**
     * Filled by ARouter inject from the intent extra of the same key, and left null when that
     * extra is absent.
     */
    @Autowired(name = "KEY_NEWS_LABEL")
    @JvmField
    var label: String? = null

    private lateinit var container: LinearLayout
    private lateinit var leftBtn: ImageButton


    private fun bindView(parentView: View?) {
        // Asserts rootView is non-null. container and leftBtn stay uninitialized until this runs,
        // so it must come first.
        container = parentView!!.findViewById(R.id.container)
        leftBtn = parentView.findViewById(R.id.left_btn)
    }

    override fun fullScreen() = true

    private fun onBackClick(view: View) {
        finish()
    }

    override fun getContentView(): Int {
        return R.layout.activity_news
    }

    override fun initData() {
        bindView(rootView)
        // Must run before the bundle below reads label.
        ARouter.getInstance().inject(this)
        SystemBarUtils.setLightStatusBar(this)
        SystemBarUtils.addStatusBarPadding(this, container)
        leftBtn.visibility = View.VISIBLE
        leftBtn.setImageResource(R.drawable.ic_left_back_black)
        leftBtn.setOnClickListener { onBackClick(it) }
        val bundle = Bundle()
        bundle.putString("KEY_NEWS_LABEL", label)
        val channelBean = ChannelBean()
        // The id is the runtime class name, so a subclass passes its own name. channelType is
        // fixed at 1.
        channelBean.id = javaClass.simpleName
        channelBean.channelType = 1
        bundle.putParcelable("channel", channelBean)
        // The navigation result is cast to Fragment, so the route must resolve to a fragment.
        addFragment(R.id.fl_content, ARouter.getInstance().build("/news/fragment/LabelNewsFragment").with(bundle).navigation() as Fragment)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases all media after super.onDestroy.
        XYVideoManager.releaseAllMedias()
    }
}
