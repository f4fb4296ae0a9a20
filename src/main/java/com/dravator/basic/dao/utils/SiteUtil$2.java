/*
 * Falls back when the site info cannot be fetched: the site info cached by SiteUtil$3, else an empty one.
 */
package com.dravator.basic.dao.utils;

import android.content.Context;

import com.dravator.basic.dao.manager.LocalDataManager;
import com.dravator.basic.dao.model.response.main.RequestSiteInfoResult;
import com.google.gson.Gson;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

class SiteUtil$2 implements Function<Throwable, ObservableSource<RequestSiteInfoResult>> {
    public final Context context;

    public SiteUtil$2(Context context) {
        this.context = context;
    }

    @Override
    public ObservableSource<RequestSiteInfoResult> apply(Throwable throwable) {
        throwable.printStackTrace();
        return Observable.just(cachedSite(context));
    }

    static RequestSiteInfoResult cachedSite(Context context) {
        String cached = new LocalDataManager(context).cache.getAsString("SiteString-b496650d5db94435a690db7326131dc9");
        RequestSiteInfoResult result = null;
        try {
            if (cached != null) result = new Gson().fromJson(cached, RequestSiteInfoResult.class);
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        return result != null ? result : new RequestSiteInfoResult();
    }
}
