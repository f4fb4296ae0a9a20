/*
 * Requests of the user module.
 */
package com.dravator.basic.dao.services;

import com.dravator.basic.common.base.CommonResponse;
import com.dravator.basic.dao.model.response.alireview.AliTokenResponse;
import com.dravator.basic.dao.model.response.user.TranslatorMsgDetailResponse;
import com.dravator.basic.dao.model.response.user.TranslatorMsgListResponse;

import java.util.Map;

import io.reactivex.Observable;
import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * Every method but getAliToken returns an RxJava Observable. getAliToken returns a Retrofit Call,
 * which runs only through execute or enqueue and only once.
 */
public interface UserService {
    @FormUrlEncoded
    @POST("api/user/aliToken")
    Call<AliTokenResponse> getAliToken(@FieldMap Map<String, String> params);

    /**
     * setPwd, modifyPwd and loginOut answer with CommonResponse, the type whose isSuccess
     * BasePresenter.request checks before handing it to onResult.
     */
    @FormUrlEncoded
    @POST("api/user/setPwd")
    Observable<CommonResponse> setPwd(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("api/user/modifyPwd")
    Observable<CommonResponse> modifyPwd(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("api/user/loginOut")
    Observable<CommonResponse> loginOut(@FieldMap Map<String, String> params);

    /** Personal recommendations on or off, at the portal's address. */
    @FormUrlEncoded
    @POST
    Observable<Object> openOrCloseRecommend(@Url String url, @FieldMap Map<String, String> params);

    /**
     * The message itself comes in the response's obj, next to the fields inherited from
     * CommonResponse.
     */
    @FormUrlEncoded
    @POST("api/user/messageInfo")
    Observable<TranslatorMsgDetailResponse> getMessageInfo(@FieldMap Map<String, String> params);

    /** The signed-in user's messages of one kind (messageType: 1 push, 2 translation reminders). */
    @FormUrlEncoded
    @POST("api/user/messageList")
    Observable<TranslatorMsgListResponse> getMessageList(@FieldMap Map<String, String> params);
}
