/*
 * Receives the site info: its config list becomes the config store, then the caller's callback gets it.
 */
package com.dravator.basic.dao.utils;

import android.content.Context;

import com.dravator.basic.dao.model.response.main.RequestSiteInfoResult;

import java.util.ArrayList;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import kotlin.jvm.functions.Function1;

class SiteUtil$1 implements Observer<RequestSiteInfoResult> {
    public final Context context;
    public final Function1 callback;

    public SiteUtil$1(Context context, Function1 callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(RequestSiteInfoResult result) {
        if (result.getConfigList() != null) ConfigUtils.configList = new ArrayList<>(result.getConfigList());
        if (callback != null) callback.invoke(result);
    }

    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
        if (callback != null) callback.invoke(null);
    }

    @Override
    public void onComplete() {
    }
}
