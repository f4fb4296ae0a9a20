/*
 * A list of leaders (LeaderMoreActivity), from media.example/json/leader/<index>/list: each leader's name as
 * the title and post as the source.
 */
package com.dravator.basic.main.fragment;

import android.os.Bundle;

import com.dravator.basic.news.fragment.NewsFragment;

public class LeaderListNthhFragment extends NewsFragment {
    public static LeaderListNthhFragment getInstance(int index) {
        LeaderListNthhFragment fragment = new LeaderListNthhFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("index", index);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void requestNewsList() {
        presenter.requestNewsList("https://media.example/json/leader/" + requireArguments().getInt("index") + "/list", pageNum);
    }
}
