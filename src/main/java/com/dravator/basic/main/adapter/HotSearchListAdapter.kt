/*
 * A list of news items by title: the hot list, search results and suggestions.
 */
package com.dravator.basic.main.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dravator.basic.dao.model.response.news.NewsItemBean
import com.dravator.basic.main.R

class HotSearchListAdapter : BaseQuickAdapter<NewsItemBean, BaseViewHolder>(R.layout.item_search_news) {
    override fun convert(holder: BaseViewHolder, item: NewsItemBean) {
        holder.setText(R.id.tv_title, item.title)
    }
}
