/*
 * Sets or changes the password: SetPwdLogic answers handleSetPwd, ModifyPwdLogic handleModifyPwdResult.
 */
package com.dravator.basic.dao.presenter.user;

import android.content.Context;

import com.dravator.basic.common.base.CommonResponse;
import com.dravator.basic.dao.logic.BaseLogic;
import com.dravator.basic.dao.logic.user.SetPwdLogic;
import com.dravator.basic.dao.model.params.BaseParam;
import com.dravator.basic.dao.presenter.BasePresenter;
import com.dravator.basic.dao.wrapper.user.ModifyPwdWrappper;

/**
 * Requests go through BasePresenter.request with a logic class, and onResult then picks the view
 * callback by that class. Only successful answers arrive here; failures go to handleError.
 */
public class ModifyPwdPresenter extends BasePresenter<ModifyPwdWrappper.View> implements ModifyPwdWrappper.Presenter {
    public ModifyPwdPresenter(Context context, ModifyPwdWrappper.View view) {
        super(context, view);
        view.setPresenter(this);
    }

    @Override
    protected void onResult(Class<? extends BaseLogic> logic, CommonResponse response, BaseParam params) {
        // Any logic other than SetPwdLogic goes to handleModifyPwdResult, so a third logic sent
        // through this presenter would be reported as a password change.
        if (logic == SetPwdLogic.class) view.handleSetPwd(response);
        else view.handleModifyPwdResult(response);
    }
}
