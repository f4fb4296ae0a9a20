/*
 * Signs the user out on the server.
 */
package com.dravator.basic.dao.logic.user;

import com.dravator.basic.common.base.CommonResponse;
import com.dravator.basic.dao.logic.BaseLogic;
import com.dravator.basic.dao.model.params.BaseParam;
import com.dravator.basic.dao.services.UserService;

import io.reactivex.Observable;

public class LoginOutLogic extends BaseLogic {
    @Override
    public Observable<CommonResponse> request(BaseParam params) {
        // LoginOutParams declares no fields, so the map holds only siteId and, when signed in,
        // userId.
        return service(UserService.class).loginOut(params.getMapNotNull());
    }
}
