/*
 * Header rows of a channel's news list, one per header type (20004: the area's services, by name). Updating a
 * type replaces its row; removing a type drops it.
 */
package com.dravator.basic.core.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dravator.basic.common.R;
import com.dravator.basic.dao.model.response.news.ChannelHeaderData;
import com.dravator.basic.dao.model.response.news.NewsItemBean;

import java.util.ArrayList;
import java.util.Collections;

public class ChannelHeaderListAdapter extends BaseQuickAdapter<ChannelHeaderData, BaseViewHolder> {
    public ChannelHeaderListAdapter() {
        super(R.layout.item_news_list);
    }

    /** Puts the row of data's type in place of the old one, or adds it; clearOthers drops every other row first. */
    public void updateHeaderData(boolean clearOthers, ChannelHeaderData data) {
        if (clearOthers) {
            setList(new ArrayList<>(Collections.singletonList(data)));
            return;
        }
        for (int i = 0; i < getData().size(); i++) {
            if (getData().get(i).getType() == data.getType()) {
                setData(i, data);
                return;
            }
        }
        addData(data);
    }

    public void removeHeaderData(int type) {
        for (int i = getData().size() - 1; i >= 0; i--) {
            if (getData().get(i).getType() == type) removeAt(i);
        }
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, ChannelHeaderData item) {
        StringBuilder names = new StringBuilder();
        if (item.getList() != null) {
            for (NewsItemBean bean : item.getList()) {
                String name = bean.getServiceBean() != null ? bean.getServiceBean().getServicename() : bean.getTitle();
                if (names.length() > 0) names.append("  ");
                names.append(name == null ? "" : name);
            }
        }
        holder.setText(R.id.tv_title, names);
    }
}
