/*
 * Requests of the topics (strait circle) module.
 */
package com.dravator.basic.dao.services;

import com.dravator.basic.dao.model.response.community.CommunityChannelBean;
import com.dravator.basic.dao.model.response.strait.PraisesAndAttentionResponse;

import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface StraitCircleService {
    @FormUrlEncoded
    @POST("api/strait/praisesAndAttention")
    Observable<PraisesAndAttentionResponse> getPraisesAndAttention(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("api/strait/plateList")
    Observable<List<CommunityChannelBean>> getCommunityChannel(@FieldMap Map<String, String> params);
}
