/*
 * Posts or comments: the writer and the text; with praised given, a praise toggle showing the item's state.
 */
package net.dravator.topics.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dravator.basic.dao.model.response.strait.PostData
import net.dravator.topics.R

class PostListAdapter(private val praised: ((PostData) -> Boolean)? = null) :
    BaseQuickAdapter<PostData, BaseViewHolder>(R.layout.sc_item_post) {
    override fun convert(holder: BaseViewHolder, item: PostData) {
        holder.setText(R.id.tv_title, item.userName).setText(R.id.tv_content, item.content)
            .setGone(R.id.tv_praise, praised == null)
        praised?.let { holder.setText(R.id.tv_praise, if (it(item)) "已赞" else "赞") }
    }
}
