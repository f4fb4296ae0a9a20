/*
 * The area selector (/main/selectLocationActivity): lists the areas (child channels) of the "channel" extra,
 * the "current_channel" one in the theme colour; a tap posts ChangeChannel with that area and closes the page.
 */
package com.dravator.basic.main.activity

import android.graphics.Color
import android.os.Bundle
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dravator.basic.common.widget.TitleBar
import com.dravator.basic.dao.appConfig.AppThemeInstance
import com.dravator.basic.dao.model.events.ChangeChannel
import com.dravator.basic.dao.model.params.main.ChannelListParams
import com.dravator.basic.dao.model.response.ChannelBean
import com.dravator.basic.dao.utils.ChannelUtil
import com.dravator.basic.main.R
import org.greenrobot.eventbus.EventBus

@Route(path = "/main/selectLocationActivity")
class SelectLocationActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The parent channel whose child areas are listed; when it is missing, the page shows just
        // the title and an empty list.
        val parent = intent.getParcelableExtra<ChannelBean>("channel")
        // Rows are compared to this by alias only, so the current area is highlighted even when it
        // is a different object; a null current also matches any item whose alias is null.
        val current = intent.getParcelableExtra<ChannelBean>("current_channel")
        val root = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL }
        val titleBar = TitleBar(this, null)
        titleBar.setTitle(getString(R.string.local_select_area))
        titleBar.setLeftButton(android.R.drawable.ic_menu_revert) { finish() }
        root.addView(titleBar, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT))
        // simple_list_item_1 provides the text1 view that both setText and setTextColor write to.
        val adapter = object : BaseQuickAdapter<ChannelBean, BaseViewHolder>(android.R.layout.simple_list_item_1) {
            override fun convert(holder: BaseViewHolder, item: ChannelBean) {
                holder.setText(android.R.id.text1, item.name)
                holder.setTextColor(android.R.id.text1, if (item.alias == current?.alias)
                    AppThemeInstance.getInstance().appThemeColor else Color.parseColor("#222222"))
            }
        }
        // The event carries the tapped ChannelBean itself, not its index, and it is posted before
        // finish so that subscribers get the chosen area.
        adapter.setOnItemClickListener { _, _, position ->
            EventBus.getDefault().post(ChangeChannel(adapter.getItem(position)))
            finish()
        }
        root.addView(RecyclerView(this).apply {
            // A fixed id from R, unlike a generated one, stays the same for this view each time
            // the page is built.
            id = R.id.recycler_view
            layoutManager = LinearLayoutManager(this@SelectLocationActivity)
            this.adapter = adapter
        }, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f))
        setContentView(root)
        // No request is made without a parent, so the adapter keeps its empty list.
        if (parent == null) return
        // The parent is identified by its alias as code, together with its json path and longCode,
        // and useCache is set to true for this lookup.
        val params = ChannelListParams()
        params.code = parent.alias
        params.jsonPath = parent.channelInfoJsonPath
        params.useCache = true
        params.longCode = parent.longCode
        // The callback replaces the adapter's whole list with the result's list, and convert then
        // styles each row against current.
        ChannelUtil.getChannelList(this, params) { adapter.setList(it.list) }
    }
}
