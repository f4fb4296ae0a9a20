/*
 * Runs a logic's request for a screen: request(params, LogicClass) sends it in the background; a successful answer
 * goes to onResult on the main thread, a failed one or a network error to the view's handleError with the logic's
 * class name as tag. The request ends with the screen.
 */
package com.dravator.basic.dao.presenter;

import android.content.Context;

import com.dravator.basic.common.base.CommonResponse;
import com.dravator.basic.dao.logic.BaseLogic;
import com.dravator.basic.dao.model.params.BaseParam;
import com.dravator.basic.dao.utils.RxUtils;
import com.dravator.basic.dao.wrapper.BaseView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public abstract class BasePresenter<V extends BaseView> {
    protected final Context context;
    protected final V view;

    protected BasePresenter(Context context, V view) {
        this.context = context;
        this.view = view;
    }

    public void request(BaseParam params, Class<? extends BaseLogic> logic) {
        String tag = logic.getName();
        try {
            logic.getDeclaredConstructor().newInstance().request(params)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(RxUtils.<CommonResponse>bindLifecycle(context))
                    .subscribe(response -> {
                        if (response.isSuccess()) onResult(logic, response, params);
                        else view.handleError(true, tag, response.code, response.msg);
                    }, e -> view.handleError(true, tag, -1, e.getMessage()));
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(tag, e);
        }
    }

    /** A successful answer to the request of this logic. */
    protected abstract void onResult(Class<? extends BaseLogic> logic, CommonResponse response, BaseParam params);
}
