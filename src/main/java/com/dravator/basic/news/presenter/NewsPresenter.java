/*
 * Fetches what a news list shows: a channel's children through ChannelUtil, and pages of news through
 * NewsService from static list documents (<list>.json, then <list>_2.json, ...), handed to the fragment on the
 * main thread while it lives. A new list request drops the one before it, so an earlier answer never replaces it.
 */
package com.dravator.basic.news.presenter;

import android.content.Context;

import com.dravator.basic.common.http.RetrofitManager;
import com.dravator.basic.dao.model.params.main.ChannelListParams;
import com.dravator.basic.dao.model.response.ChannelBean;
import com.dravator.basic.dao.model.response.news.NewsContentResult;
import com.dravator.basic.dao.services.NewsService;
import com.dravator.basic.dao.utils.ChannelUtil;
import com.dravator.basic.dao.utils.ParseNewsUtils;
import com.dravator.basic.dao.utils.RxUtils;
import com.dravator.basic.news.fragment.NewsFragment;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import kotlin.Unit;

public class NewsPresenter {
    private final Context context;
    private final NewsFragment view;
    private Disposable newsListRequest;

    public NewsPresenter(Context context, NewsFragment view) {
        this.context = context;
        this.view = view;
    }

    public void requestChannelList(ChannelListParams params) {
        ChannelUtil.getChannelList(context, params, result -> {
            view.handleChannelListByCode(result);
            return Unit.INSTANCE;
        });
    }

    /**
     * Page pageNum of the channel's news, media.example/json/channel/<alias>/list. The flags (header, refresh,
     * load more, cache) are the callers'; these lists have no header rows and no cache, and the fragment keeps
     * its own paging state.
     */
    public void requestNewsList(boolean withHeader, boolean isRefresh, boolean isLoadMore, boolean useCache,
                                ChannelBean channel, int pageNum) {
        requestNewsList("https://media.example/json/channel/" + channel.getAlias() + "/list", pageNum);
    }

    public void requestNewsList(String listUrl, int pageNum) {
        if (newsListRequest != null) newsListRequest.dispose();
        newsListRequest = RetrofitManager.getInstance().retrofit.create(NewsService.class)
                .requestNewsContentAsync(listUrl + (pageNum > 1 ? "_" + pageNum : "") + ".json")
                .subscribeOn(Schedulers.io())
                .map(ParseNewsUtils::parseNewsContentResult)
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxUtils.<NewsContentResult>bindLifecycle(view))
                .subscribe(view::handleNewsListResult, e -> view.handleNewsListError());
    }
}
