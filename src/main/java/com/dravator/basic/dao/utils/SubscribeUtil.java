/*
 * Fetches the update count of subscribed media; UpdateCountObserver keeps it in updateCount and posts it.
 */
package com.dravator.basic.dao.utils;

import com.dravator.basic.common.http.RetrofitManager;
import com.dravator.basic.dao.model.params.BaseParam;
import com.dravator.basic.dao.model.response.subscribe.MediaNewsUpdateNumData;
import com.dravator.basic.dao.services.NewsService;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;

public class SubscribeUtil {
    public static String updateCount = "0";

    public static void requestUpdateCount() {
        RetrofitManager.getInstance().retrofit.create(NewsService.class)
                .requestMediaNewsUpdateNum(new BaseParam().getMapNotNull())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new UpdateCountObserver());
    }

    public static class SubscribeUpdateCountData {
        public final String updateCount;

        public SubscribeUpdateCountData(String updateCount) {
            this.updateCount = updateCount;
        }
    }

    /**
     * Receives the update count for subscribed media, keeps the latest value in the static
     * SubscribeUtil.updateCount and posts it with EventBus.getDefault().post as a SubscribeUpdateCountData. On
     * failure it sends "0" instead and leaves the stored count unchanged.
     */
    static class UpdateCountObserver implements Observer<MediaNewsUpdateNumData> {
        @Override
        public void onComplete() {}

        @Override
        public void onError(Throwable throwable) {
            throwable.printStackTrace();
            EventBus.getDefault().post(new SubscribeUtil.SubscribeUpdateCountData("0"));
        }

        @Override
        public void onNext(MediaNewsUpdateNumData updateNumData) {
            SubscribeUtil.updateCount = updateNumData.getUpdateCount();
            EventBus.getDefault().post(new SubscribeUtil.SubscribeUpdateCountData(SubscribeUtil.updateCount));
        }

        @Override
        public void onSubscribe(Disposable disposable) {}
    }
}
