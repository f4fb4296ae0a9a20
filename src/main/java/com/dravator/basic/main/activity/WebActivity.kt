/*
 * The web page screen (/main/url): the "web_bean" page in UrlFragment, under its title.
 */
package com.dravator.basic.main.activity

import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import android.os.Bundle
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Route
import com.dravator.basic.common.widget.TitleBar
import com.dravator.basic.dao.model.others.WebBean
import com.dravator.basic.main.fragment.UrlFragment

@Route(path = "/main/url")
open class WebActivity : AppCompatActivity() {
    /** The page to show. */
    protected open fun webBean(): WebBean? = intent.getParcelableExtra("web_bean")

    /**
     * webBean() is read once and feeds both the title and the fragment, so a subclass that
     * overrides it changes both.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val webBean = webBean()
        val root = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL }
        val titleBar = TitleBar(this, null)
        // A null bean or title gives an empty title; the fragment is still added and loads
        // nothing, because UrlFragment only loads a non-null URL.
        titleBar.setTitle(webBean?.title.orEmpty())
        titleBar.setLeftButton(android.R.drawable.ic_menu_revert) { finish() }
        root.addView(titleBar, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT))
        // Given a generated id because the transaction below places the fragment by container id.
        val content = FrameLayout(this).apply { id = View.generateViewId() }
        root.addView(content, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f))
        setContentView(root)
        // Added only on first creation; bundleOf accepts a null WebBean, which UrlFragment then
        // reads as missing.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .add(content.id, UrlFragment().apply { arguments = bundleOf("web_bean" to webBean) }).commitNow()
        }
    }
}
