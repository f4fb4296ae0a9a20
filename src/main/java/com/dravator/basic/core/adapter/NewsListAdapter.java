/*
 * Rows of a news list: the title, and the source with the publish time.
 */
package com.dravator.basic.core.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dravator.basic.common.R;
import com.dravator.basic.dao.model.response.news.NewsItemBean;

public class NewsListAdapter extends BaseQuickAdapter<NewsItemBean, BaseViewHolder> {
    public NewsListAdapter() {
        super(R.layout.item_news_list);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, NewsItemBean item) {
        holder.setText(R.id.tv_title, item.getTitle());
        holder.setText(R.id.tv_info, (item.getSource() == null ? "" : item.getSource() + "  ")
                + (item.getPublishTime() == null ? "" : item.getPublishTime()));
    }
}
