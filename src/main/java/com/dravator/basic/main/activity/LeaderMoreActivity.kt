/*
 * Shows a list fragment under a toolbar whose title comes from the launching route's "title"
 * extra. initData injects that extra first, then binds views and fills the toolbar. It then adds
 * the fragment created with index 0 into the content frame. The back button just finishes the
 * activity.
 */
package com.dravator.basic.main.activity

import android.view.View
import android.widget.ImageButton
import android.widget.TextView

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.dravator.basic.core.base.BaseActivity
import com.dravator.basic.main.R
import com.dravator.basic.main.fragment.LeaderListNthhFragment

@Route(path = "/main/LeaderMoreActivity")
open class LeaderMoreActivity  : BaseActivity<Any>() {

    /**
     * Set by ARouter inject from the "title" extra, and stays null when that extra is missing.
     */
    @Autowired(name = "title")
    @JvmField
    var title: String? = null

    private lateinit var leftBtn: ImageButton
    private lateinit var titleTv: TextView

    private fun bindView(parentView: View) {
        leftBtn = parentView.findViewById(R.id.left_btn)
        titleTv = parentView.findViewById(R.id.title_tv)
    }

    private fun onBackClick(view: View) {
        finish()
    }

    /**
     * Requires bindView to have run, since it touches lateinit views. A null title shows empty
     * text.
     */
    private fun initToolBar() {
        titleTv.visibility = View.VISIBLE
        titleTv.text = title
        leftBtn.visibility = View.VISIBLE
        leftBtn.setImageResource(R.drawable.ic_left_back_black)
        leftBtn.setOnClickListener { onBackClick(it) }
    }

    override fun getContentView(): Int {
        return R.layout.activity_more_leader
    }

    override fun initData() {
        // Injection comes first so initToolBar sees the title.
        ARouter.getInstance().inject(this)
        bindView(rootView)
        initToolBar()
        addFragment(R.id.fl_content, LeaderListNthhFragment.getInstance(0))
    }
}
