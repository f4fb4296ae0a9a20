/*
 * Account requests of the settings screen: LoginOutLogic answers handleLoginOutResult.
 */
package com.dravator.basic.dao.presenter.user;

import android.content.Context;

import com.dravator.basic.common.base.CommonResponse;
import com.dravator.basic.dao.logic.BaseLogic;
import com.dravator.basic.dao.logic.user.LoginOutLogic;
import com.dravator.basic.dao.model.params.BaseParam;
import com.dravator.basic.dao.presenter.BasePresenter;
import com.dravator.basic.dao.wrapper.user.ModifyUserInfoWrapper;

/**
 * Requests use BasePresenter.request, and the logic class passed there decides which callback
 * runs.
 */
public class ModifyUserInfoPresenter extends BasePresenter<ModifyUserInfoWrapper.View> implements ModifyUserInfoWrapper.Presenter {
    public ModifyUserInfoPresenter(Context context, ModifyUserInfoWrapper.View view) {
        super(context, view);
        view.setPresenter(this);
    }

    @Override
    protected void onResult(Class<? extends BaseLogic> logic, CommonResponse response, BaseParam params) {
        // Only LoginOutLogic answers are forwarded. A successful answer from any other logic is
        // dropped, while its failures still reach handleError through BasePresenter.
        if (logic == LoginOutLogic.class) view.handleLoginOutResult(response);
    }
}
