/*
 * Runs the community requests for a CommunityWrapper.View and hands it the answers on the main thread.
 */
package com.dravator.basic.dao.presenter.community;

import android.content.Context;

import com.blankj.utilcode.util.NetworkUtils;
import com.dravator.basic.dao.logic.community.CommunityChannelLogic;
import com.dravator.basic.dao.model.params.community.CommunityChannelParams;
import com.dravator.basic.dao.model.response.community.CommunityChannelBean;
import com.dravator.basic.dao.utils.RxUtils;
import com.dravator.basic.dao.wrapper.community.CommunityWrapper;

import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Does not extend BasePresenter. It calls CommunityChannelLogic directly and handles errors on its
 * own path.
 */
public class CommunityPresenter implements CommunityWrapper.Presenter {
    private final CommunityWrapper.View view;

    public CommunityPresenter(Context context, CommunityWrapper.View view) {
        this.view = view;
        // Registers itself while it is being constructed, so the view must be ready to accept
        // setPresenter at that point.
        view.setPresenter(this);
    }

    @Override
    public void requestCommunityChannel(CommunityChannelParams params, Class<?> logic) {
        // The logic argument serves only as the error tag, and the request always goes through
        // CommunityChannelLogic. bindLifecycle(view) ends the stream when the view is destroyed,
        // but only if the view is a LifecycleOwner.
        CommunityChannelLogic.request(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxUtils.<List<CommunityChannelBean>>bindLifecycle(view))
                .subscribe(view::setCommunityChannelList, e -> {
                    // Passes whether the device is online and code 0, whereas BasePresenter always
                    // passes true and -1.
                    view.handleError(NetworkUtils.isConnected(), logic.getName(), 0, e.getMessage());
                    // Runs after handleError so the view can also show the channel list's failed
                    // state.
                    view.setCommunityChannelErrpr();
                });
    }
}
