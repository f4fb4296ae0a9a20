/*
 * Receives the update count for subscribed media, keeps the latest value in the static
 * SubscribeUtil.updateCount and hands it to EventBus.b().g as a SubscribeUpdateCountData. On
 * failure it sends "0" instead and leaves the stored count unchanged.
 */
package com.dravator.basic.dao.utils;

import com.dravator.basic.dao.model.response.subscribe.MediaNewsUpdateNumData;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import org.greenrobot.eventbus.EventBus;

class SubscribeUtil$1 implements Observer<MediaNewsUpdateNumData> {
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
