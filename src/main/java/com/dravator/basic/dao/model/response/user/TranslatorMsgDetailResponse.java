/*
 * The answer to a message's detail: the message in obj.
 */
package com.dravator.basic.dao.model.response.user;

import com.dravator.basic.common.base.CommonResponse;

public class TranslatorMsgDetailResponse extends CommonResponse {
    private TranslatorMsgDetailBean obj;

    public TranslatorMsgDetailBean getObj() {
        return obj;
    }
}
