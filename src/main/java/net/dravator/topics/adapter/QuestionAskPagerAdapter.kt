/*
 * The pages of a topic's detail (qa_tabs): its posts.
 */
package net.dravator.topics.adapter

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import net.dravator.topics.fragment.TopicSecondFragment

class QuestionAskPagerAdapter(private val topicId: String, activity: FragmentActivity) : FragmentStateAdapter(activity) {
    /**
     * There is a single page, so createFragment never reads position.
     */
    override fun getItemCount() = 1

    /**
     * Only KEY_TOPIC_ID is set, so the fragment sees no user id, no question flag and KEY_HIDDEN
     * false, and lists the topic's posts.
     */
    override fun createFragment(position: Int): Fragment =
        TopicSecondFragment().apply { arguments = Bundle().apply { putString("KEY_TOPIC_ID", topicId) } }
}
