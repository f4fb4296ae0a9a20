/*
 * The news of a label (/news/fragment/LabelNewsFragment, "KEY_NEWS_LABEL" and "channel" arguments), from
 * media.example/json/label/<label>/list.
 */
package com.dravator.basic.news.fragment;

import com.alibaba.android.arouter.facade.annotation.Route;

@Route(path = "/news/fragment/LabelNewsFragment")
public class LabelNewsFragment extends NewsFragment {
    @Override
    protected void requestNewsList() {
        presenter.requestNewsList("https://media.example/json/label/" + requireArguments().getString("KEY_NEWS_LABEL") + "/list", pageNum);
    }
}
