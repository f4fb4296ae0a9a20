/*
 * Requests of the topics (strait circle) module.
 */
package com.dravator.basic.dao.services;

import com.dravator.basic.common.base.BaseResponse;
import com.dravator.basic.dao.model.response.community.CommunityChannelBean;
import com.dravator.basic.dao.model.response.strait.IntegralData;
import com.dravator.basic.dao.model.response.strait.PostData;
import com.dravator.basic.dao.model.response.strait.PraisesAndAttentionResponse;
import com.dravator.basic.dao.model.response.strait.TopicConvListResponse;
import com.dravator.basic.dao.model.response.strait.TopicData;
import com.dravator.basic.dao.model.response.strait.UserPageData;

import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface StraitCircleService {
    @FormUrlEncoded
    @POST("api/strait/praisesAndAttention")
    Observable<PraisesAndAttentionResponse> getPraisesAndAttention(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("api/strait/plateList")
    Observable<List<CommunityChannelBean>> getCommunityChannel(@FieldMap Map<String, String> params);

    @GET("api/strait/topicList/{plateCode}/{pageNum}.json")
    Observable<TopicConvListResponse> getTopicList(@Path("plateCode") String plateCode, @Path("pageNum") int pageNum);

    @GET("api/strait/topic/{id}.json")
    Observable<BaseResponse<TopicData>> getTopicDetail(@Path("id") String id);

    /** Follows (follow=true) or unfollows the item: type 1 a user, 2 a topic. */
    @FormUrlEncoded
    @POST("api/strait/attention")
    Observable<BaseResponse<Object>> attention(@FieldMap Map<String, String> params);

    /** Praises (praise=true) or unpraises the item: type 3 a post, 4 a comment. */
    @FormUrlEncoded
    @POST("api/strait/praise")
    Observable<BaseResponse<Object>> praise(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("api/strait/integral")
    Observable<IntegralData> getIntegral(@FieldMap Map<String, String> params);

    /** Posts content to topicId (plateCode, userName). */
    @FormUrlEncoded
    @POST("api/strait/addPost")
    Observable<BaseResponse<Object>> addPost(@FieldMap Map<String, String> params);

    /** The posts of topicId, or of targetUserId (question: only those of the plate "wenda", or none of them). */
    @FormUrlEncoded
    @POST("api/strait/postList")
    Observable<BaseResponse<List<PostData>>> getPostList(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("api/strait/addComment")
    Observable<BaseResponse<Object>> addComment(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("api/strait/commentList")
    Observable<BaseResponse<List<PostData>>> getCommentList(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("api/strait/userPage")
    Observable<BaseResponse<UserPageData>> getUserPage(@FieldMap Map<String, String> params);

    /** Sets whether the signed-in user's posts are public (showList 1) or only theirs (0). */
    @FormUrlEncoded
    @POST("api/strait/editIsShow")
    Observable<BaseResponse<Object>> editIsShow(@FieldMap Map<String, String> params);
}
