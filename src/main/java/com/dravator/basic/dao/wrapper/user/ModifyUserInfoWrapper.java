/*
 * Screens that change the user's account (settings: logout) and their presenter.
 */
package com.dravator.basic.dao.wrapper.user;

import com.dravator.basic.common.base.CommonResponse;
import com.dravator.basic.dao.model.params.user.ModifyUserInfoParams;
import com.dravator.basic.dao.model.response.user.UploadHeadImgResult;
import com.dravator.basic.dao.wrapper.BaseView;

/**
 * The view holds the presenter through setPresenter, and every failed request arrives through the
 * inherited BaseView.handleError.
 */
public interface ModifyUserInfoWrapper {
    interface View extends BaseView {
        void setPresenter(Presenter presenter);

        void handleSendCodeResult(CommonResponse result);

        void handleUploadHeadImgResult(UploadHeadImgResult headImgResult);

        /**
         * Receives the request's params together with the response, so the view has both the
         * values that were sent and the server's reply.
         */
        void handleModifyUserInfoResult(CommonResponse commonResult, ModifyUserInfoParams modifyUserInfoParams);

        void handleLoginOutResult(CommonResponse params);
    }

    /**
     * Empty: it declares no requests, so nothing beyond its type is shared with the view.
     */
    interface Presenter {
    }
}
