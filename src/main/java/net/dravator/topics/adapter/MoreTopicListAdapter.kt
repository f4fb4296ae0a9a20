/*
 * The topics of a plate: title and content.
 */
package net.dravator.topics.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dravator.basic.dao.model.response.strait.TopicData
import net.dravator.topics.R

/**
 * Binds each TopicData into sc_item_post, the same row layout PostListAdapter uses.
 */
class MoreTopicListAdapter : BaseQuickAdapter<TopicData, BaseViewHolder>(R.layout.sc_item_post) {
    override fun convert(holder: BaseViewHolder, item: TopicData) {
        // The title goes to tv_title and the content to tv_content; setText returns the holder, so
        // the two calls chain.
        holder.setText(R.id.tv_title, item.title).setText(R.id.tv_content, item.content)
    }
}
