/*
 * Tiles of the elder home grid: one column name each.
 */
package com.dravator.basic.main.adapter

import android.content.Context
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dravator.basic.main.R

open class ElderEditionColumnAdapter(context: Context) :
    BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_elder_edition_column) {
    override fun convert(holder: BaseViewHolder, item: String) {
        holder.setText(R.id.tv_column_name, item)
    }
}
