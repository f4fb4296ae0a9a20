/*
 * Changes the password; the server checks the old one.
 */
package com.dravator.basic.dao.logic.user;

import com.dravator.basic.common.base.CommonResponse;
import com.dravator.basic.dao.logic.BaseLogic;
import com.dravator.basic.dao.model.params.BaseParam;
import com.dravator.basic.dao.services.UserService;

import io.reactivex.Observable;

public class ModifyPwdLogic extends BaseLogic {
    @Override
    public Observable<CommonResponse> request(BaseParam params) {
        // getMapNotNull leaves out any of newPass, oldPass and oldAppPass that were never set. The
        // server gets only the ones that were set, plus siteId and, when signed in, userId.
        return service(UserService.class).modifyPwd(params.getMapNotNull());
    }
}
