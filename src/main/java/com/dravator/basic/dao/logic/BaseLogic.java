/*
 * One request of a presenter: sends the params through a service and gives the server's answer.
 */
package com.dravator.basic.dao.logic;

import com.dravator.basic.common.base.CommonResponse;
import com.dravator.basic.common.http.RetrofitManager;
import com.dravator.basic.dao.model.params.BaseParam;

import io.reactivex.Observable;

public abstract class BaseLogic {
    protected <S> S service(Class<S> service) {
        return RetrofitManager.getInstance().retrofit.create(service);
    }

    public abstract Observable<? extends CommonResponse> request(BaseParam params);
}
