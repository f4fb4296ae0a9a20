/*
 * Shows the user's attention lists as swipeable pages with matching tabs, behind a custom back
 * button that replaces the hidden base title bar. MyAttentionPagerAdapter supplies the pages, and
 * TabLayoutMediator ties each tab to its page position. Each tab label is read from the
 * attention_tabs string array by that position.
 */
package net.dravator.topics.activity

import android.content.res.Resources
import android.os.Bundle
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Route
import com.blankj.utilcode.util.Utils
import com.google.android.material.tabs.TabLayoutMediator
import com.dravator.basic.core.base.BaseTitleActivity
import net.dravator.topics.R
import net.dravator.topics.adapter.MyAttentionPagerAdapter
import net.dravator.topics.databinding.ScActivityMyAttentionBinding

@Route(path = "/topics/MyAttentionActivity")
class MyAttentionActivity :
    BaseTitleActivity<ScActivityMyAttentionBinding>() {

    companion object {
        /**
         * 取消关注成功
         */
        const val RESULT_CANCEL_ATTENTION_SUC = 100

        /**
         * 关注成功
         */
        const val RESULT_ATTENTION_SUC = 101
    }

    private lateinit var pagerAdapter: MyAttentionPagerAdapter


    override fun initWidget(savedInstanceState: Bundle?) {
        super.initWidget(savedInstanceState)
        titleBar.visibility = View.GONE
        viewDivider.visibility = View.GONE
        viewBinding.run {
            ivBack.setOnClickListener {
                finish()
            }
            pagerAdapter = MyAttentionPagerAdapter(this@MyAttentionActivity)
            viewPager.adapter = pagerAdapter
            // The mediator runs this block once per tab on attach, so the array is loaded for
            // every tab. If the resource is not found, the label falls back to the resource id
            // rendered as text.
            TabLayoutMediator(tlTabs, viewPager) { tab, position ->
                val attentionTabs = R.array.attention_tabs
                val stringArray = try {
                    Utils.getApp().resources.getStringArray(attentionTabs)
                } catch (e: Resources.NotFoundException) {
                    e.printStackTrace()
                    arrayOf(attentionTabs.toString())
                }
                tab.text = stringArray[position]
            }.attach()
        }
    }
}
