/*
 * Fetches the update count of subscribed media; SubscribeUtil$1 keeps it in updateCount and posts it.
 */
package com.dravator.basic.dao.utils;

import com.dravator.basic.common.http.RetrofitManager;
import com.dravator.basic.dao.model.params.BaseParam;
import com.dravator.basic.dao.services.NewsService;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class SubscribeUtil {
    public static String updateCount = "0";

    public static void requestUpdateCount() {
        RetrofitManager.getInstance().retrofit.create(NewsService.class)
                .requestMediaNewsUpdateNum(new BaseParam().getMapNotNull())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SubscribeUtil$1());
    }

    public static class SubscribeUpdateCountData {
        public final String updateCount;

        public SubscribeUpdateCountData(String updateCount) {
            this.updateCount = updateCount;
        }
    }
}
