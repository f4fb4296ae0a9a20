/*
 * Base list screen: the binding's recycler_view gets the subclass's layout manager, adapter and divider; a tap
 * on an item reaches onItemClick. When the binding holds a refresh_layout, pull to refresh restarts at page 1
 * (isRefresh) and load more asks for the next pageNum.
 */
package com.dravator.basic.core.base;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.dravator.basic.common.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

/**
 * Sets up a list screen over BaseTitleActivity's binding: it wires the recycler view with the
 * subclass's adapter, layout manager and optional divider, and makes this activity the click and
 * paging listener. The refresh and load-more callbacks only move pageNum and isRefresh; the
 * refresh layout is ended with finishRefreshLayout and noMoreData.
 */
public abstract class BaseRecyclerViewActivity<VB extends ViewBinding> extends BaseTitleActivity<VB>
        implements OnItemClickListener, OnRefreshLoadMoreListener {
    protected RecyclerView recyclerView;
    protected SmartRefreshLayout refreshLayout;
    protected BaseQuickAdapter adapter;
    protected int pageNum = 1;
    protected boolean isRefresh = true;

    @Override
    public void initWidget(Bundle savedInstanceState) {
        super.initWidget(savedInstanceState);
        // The views are looked up after super.initWidget, inside the binding's root. The layout
        // must hold recycler_view, or the next lines fail, while refresh_layout may be missing and
        // every later use checks it for null.
        recyclerView = viewBinding.getRoot().findViewById(R.id.recycler_view);
        refreshLayout = viewBinding.getRoot().findViewById(R.id.refresh_layout);
        recyclerView.setLayoutManager(getLayoutManager());
        RecyclerView.ItemDecoration divider = getDividerItemDecoration();
        // A null divider, the default, adds no decoration.
        if (divider != null) recyclerView.addItemDecoration(divider);
        adapter = getRecyclerAdapter();
        // Taps go to this activity's onItemClick, which ignores them unless a subclass overrides
        // it.
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);
        if (refreshLayout != null) refreshLayout.setOnRefreshLoadMoreListener(this);
    }

    protected RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(this);
    }

    protected RecyclerView.ItemDecoration getDividerItemDecoration() {
        return null;
    }

    protected abstract BaseQuickAdapter getRecyclerAdapter();

    @Override
    public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Only the paging state is reset here and no data is requested; after two load-mores
        // pageNum is 3, and a refresh brings it back to 1.
        isRefresh = true;
        pageNum = 1;
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        isRefresh = false;
        // pageNum moves on before any request, so on the first load-more it goes from 1 to 2.
        pageNum++;
    }

    /** Shows that the last page has come (or that more may come). */
    public void noMoreData(boolean noMore) {
        if (refreshLayout != null) refreshLayout.setNoMoreData(noMore);
    }

    public void finishRefreshLayout() {
        if (refreshLayout != null) {
            // Both are finished, so one call ends whichever of refresh or load-more is running.
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
        }
    }
}
