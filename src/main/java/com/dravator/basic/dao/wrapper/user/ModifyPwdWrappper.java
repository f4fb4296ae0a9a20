/*
 * The change-password screen and its presenter.
 */
package com.dravator.basic.dao.wrapper.user;

import com.dravator.basic.common.base.CommonResponse;
import com.dravator.basic.dao.wrapper.BaseView;

/**
 * Declares no requests of its own, so a presenter of this contract is only a type that the view is
 * handed through setPresenter.
 */
public interface ModifyPwdWrappper {
    /**
     * Failures reach this screen through BaseView.handleError, and results come back as the
     * server's plain CommonResponse.
     */
    interface View extends BaseView {
        void setPresenter(Presenter presenter);

        void handleSetPwd(CommonResponse commonResponse);

        void handleModifyPwdResult(CommonResponse response);
    }

    interface Presenter {
    }
}
