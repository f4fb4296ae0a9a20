/*
 * A page of a news list (a channel's list.json, search results, the hot list).
 */
package com.dravator.basic.dao.model.response.news;

import java.util.List;

public class NewsContentResult {
    private List<NewsItemBean> list;

    public List<NewsItemBean> getList() {
        return list;
    }

    public void setList(List<NewsItemBean> list) {
        this.list = list;
    }
}
