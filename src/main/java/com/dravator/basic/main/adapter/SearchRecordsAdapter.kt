/*
 * The search history: one tag per keyword.
 */
package com.dravator.basic.main.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dravator.basic.main.R

/**
 * Each item is a raw keyword shown unchanged in tv_title; no click handling is set here, so any
 * action on a tag is attached by its owner.
 */
class SearchRecordsAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_search_record) {
    override fun convert(holder: BaseViewHolder, item: String) {
        holder.setText(R.id.tv_title, item)
    }
}
