/*
 * The answer to a list of the user's messages: the messages in obj.
 */
package com.dravator.basic.dao.model.response.user;

import com.dravator.basic.common.base.CommonResponse;

import java.util.List;

public class TranslatorMsgListResponse extends CommonResponse {
    private List<TranslatorMsgDetailBean> obj;

    public List<TranslatorMsgDetailBean> getObj() {
        return obj;
    }
}
