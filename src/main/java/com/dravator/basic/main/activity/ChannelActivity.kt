/*
 * A screen showing one channel (/main/ChannelActivity, "channel" extra): its name and the channel's fragment.
 */
package com.dravator.basic.main.activity

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import com.alibaba.android.arouter.facade.annotation.Route
import com.dravator.basic.common.widget.TitleBar
import com.dravator.basic.core.utils.Channel2FragmentUtils
import com.dravator.basic.dao.model.response.ChannelBean

@Route(path = "/main/ChannelActivity")
class ChannelActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Null when the extra is missing; then the title is empty and no fragment is built, which
        // leaves a blank area under the title bar.
        val channel = intent.getParcelableExtra<ChannelBean>("channel")
        val root = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL }
        val titleBar = TitleBar(this, null)
        titleBar.setTitle(channel?.name.orEmpty())
        titleBar.setLeftButton(android.R.drawable.ic_menu_revert) { finish() }
        root.addView(titleBar, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT))
        // A generated id is needed because the transaction below places the fragment by container
        // id, and this view is built in code rather than from a layout.
        val content = FrameLayout(this).apply { id = View.generateViewId() }
        // Height 0 with weight 1 gives the content all the height the title bar leaves.
        root.addView(content, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f))
        setContentView(root)
        val fragment = channel?.let { Channel2FragmentUtils.createFragment(this, it) }
        // Skipped when savedInstanceState is set, where the fragment manager brings back the
        // fragments it held; commitNow attaches the fragment before onCreate returns.
        if (savedInstanceState == null && fragment != null) {
            supportFragmentManager.beginTransaction().add(content.id, fragment).commitNow()
        }
    }
}
