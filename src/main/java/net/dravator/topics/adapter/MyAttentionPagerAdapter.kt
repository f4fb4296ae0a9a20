/*
 * The pages of my attention: the followed topics (attention type 2), then the followed users (type 1).
 */
package net.dravator.topics.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import net.dravator.topics.fragment.AttentionListFragment

class MyAttentionPagerAdapter(activity: FragmentActivity) : FragmentStateAdapter(activity) {
    override fun getItemCount() = 2

    override fun createFragment(position: Int): Fragment = AttentionListFragment.newInstance(if (position == 0) 2 else 1)
}
