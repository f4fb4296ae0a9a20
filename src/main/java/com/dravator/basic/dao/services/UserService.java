/*
 * Requests of the user module.
 */
package com.dravator.basic.dao.services;

import com.dravator.basic.dao.model.response.alireview.AliTokenResponse;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface UserService {
    @FormUrlEncoded
    @POST("api/user/aliToken")
    Call<AliTokenResponse> getAliToken(@FieldMap Map<String, String> params);
}
