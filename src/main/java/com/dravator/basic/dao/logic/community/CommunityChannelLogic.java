/*
 * The plate list request.
 */
package com.dravator.basic.dao.logic.community;

import com.dravator.basic.common.http.RetrofitManager;
import com.dravator.basic.dao.model.params.community.CommunityChannelParams;
import com.dravator.basic.dao.model.response.community.CommunityChannelBean;
import com.dravator.basic.dao.services.StraitCircleService;

import java.util.List;

import io.reactivex.Observable;

public class CommunityChannelLogic {
    /**
     * Unlike the BaseLogic subclasses, this is a static call that gives the plate list itself.
     * getMap sends plateId as an empty string when it was never set, along with siteId and, when
     * signed in, userId.
     */
    public static Observable<List<CommunityChannelBean>> request(CommunityChannelParams params) {
        return RetrofitManager.getInstance().retrofit.create(StraitCircleService.class)
                .getCommunityChannel(params.getMap());
    }
}
