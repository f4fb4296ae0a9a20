/*
 * A channel's news list (/news/fragment/NewsFragment, "channel" argument) and the base of the app's other news
 * lists. Its first showing loads page 1; pull to refresh reloads page 1 and load more asks for the next page.
 * The list's empty view shows loading, no data, or a network error whose tap loads again. The presenter fetches
 * the pages (and a channel's children) and hands them back to the handle* methods.
 */
package com.dravator.basic.news.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dravator.basic.common.widget.EmptyLayout;
import com.dravator.basic.core.adapter.NewsListAdapter;
import com.dravator.basic.core.base.BaseAbsFragment;
import com.dravator.basic.dao.model.response.ChannelBean;
import com.dravator.basic.dao.model.response.ChannelListResult;
import com.dravator.basic.dao.model.response.news.NewsContentResult;
import com.dravator.basic.dao.model.response.news.NewsItemBean;
import com.dravator.basic.news.R;
import com.dravator.basic.news.presenter.NewsPresenter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/news/fragment/NewsFragment")
public class NewsFragment extends BaseAbsFragment implements OnRefreshLoadMoreListener {
    protected Context context;
    protected Activity activity;
    protected NewsPresenter presenter;
    protected ChannelBean channelBean;
    protected List<ChannelBean> childChannelList;
    protected SmartRefreshLayout refreshLayout;
    protected RecyclerView recyclerView;
    protected BaseQuickAdapter<NewsItemBean, BaseViewHolder> adapter;
    protected EmptyLayout emptyLayout;
    protected int pageNum = 1;
    protected boolean isRefresh = true;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
        activity = requireActivity();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_news, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getArguments() != null) channelBean = getArguments().getParcelable("channel");
        presenter = new NewsPresenter(context, this);
        initWidget(savedInstanceState);
        initData(savedInstanceState);
    }

    public void initWidget(Bundle savedInstanceState) {
        refreshLayout = requireView().findViewById(R.id.refresh_layout);
        recyclerView = requireView().findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        RecyclerView.ItemDecoration divider = getDividerItemDecoration();
        if (divider != null) recyclerView.addItemDecoration(divider);
        adapter = new NewsListAdapter();
        emptyLayout = new EmptyLayout(context, null);
        emptyLayout.setOnLayoutClickListener(v -> {
            showLoading();
            onRefresh(refreshLayout);
        });
        adapter.setEmptyView(emptyLayout);
        recyclerView.setAdapter(adapter);
        refreshLayout.setOnRefreshLoadMoreListener(this);
    }

    public void initData(Bundle savedInstanceState) {
    }

    public RecyclerView.ItemDecoration getDividerItemDecoration() {
        return null;
    }

    @Override
    public void onLazyLoadResume() {
        showLoading();
        onRefresh(refreshLayout);
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        noMoreData(false);
        isRefresh = true;
        pageNum = 1;
        requestNewsList();
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        isRefresh = false;
        pageNum++;
        requestNewsList();
    }

    /** Asks for page pageNum of the list; a list from elsewhere overrides it. */
    protected void requestNewsList() {
        presenter.requestNewsList(true, isRefresh, !isRefresh, true, getCurrentChannel(), pageNum);
    }

    /** The channel whose news the list shows. */
    public ChannelBean getCurrentChannel() {
        return channelBean;
    }

    public void requestChildChannelList() {
    }

    public void handleChannelListByCode(ChannelListResult channelListResult) {
        childChannelList = channelListResult.getList();
    }

    public void handleNewsListResult(NewsContentResult newsContentResult) {
        handleNewsListSelf(newsContentResult);
    }

    /** Puts a page in the list: page 1 replaces it, a later page adds to it; an empty page ends loading more. */
    public void handleNewsListSelf(NewsContentResult newsContentResult) {
        List<NewsItemBean> list = newsContentResult.getList() == null ? new ArrayList<>() : newsContentResult.getList();
        finishRefreshLayout();
        if (isRefresh) adapter.setList(list); else adapter.addData(list);
        if (list.isEmpty()) noMoreData(true);
        handleEmptyLayout();
    }

    /** A page that did not come: on page 1 an empty list shows the network error, a later page ends loading more. */
    public void handleNewsListError() {
        finishRefreshLayout();
        if (isRefresh) {
            if (adapter.getData().isEmpty()) emptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
        } else {
            pageNum--;
            noMoreData(true);
        }
    }

    public void handleEmptyLayout() {
        if (adapter.getData().isEmpty()) showEmptyRecyclerNoData(null);
        else emptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
    }

    public void showLoading() {
        emptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
    }

    /** The no-data state, with the message when one is given. */
    public void showEmptyRecyclerNoData(String message) {
        emptyLayout.setErrorType(EmptyLayout.NODATA);
        if (message != null) emptyLayout.setText(message);
    }

    public void noMoreData(boolean noMore) {
        refreshLayout.setNoMoreData(noMore);
    }

    public void finishRefreshLayout() {
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }
}
