/*
 * The two pages of a user's page: their posts and their questions; when the user keeps the list to themselves
 * (showList false), others see that instead.
 */
package net.dravator.topics.adapter

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.dravator.basic.dao.appConfig.UserCache
import net.dravator.topics.fragment.TopicSecondFragment

class UserPageFragmentAdapter(private val userId: String, private val showList: Boolean, activity: FragmentActivity) :
    FragmentStateAdapter(activity) {
    override fun getItemCount() = 2

    override fun createFragment(position: Int): Fragment = TopicSecondFragment().apply {
        arguments = Bundle().apply {
            putString("KEY_USER_ID", userId)
            putString("KEY_QUESTION", position.toString())
            putBoolean("KEY_HIDDEN", !showList && userId != UserCache.getInstance().userId)
        }
    }
}
