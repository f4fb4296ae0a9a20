/*
 * Requests of the news module.
 */
package com.dravator.basic.dao.services;

import com.dravator.basic.dao.model.response.subscribe.MediaNewsUpdateNumData;

import java.util.Map;

import io.reactivex.Observable;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface NewsService {
    @FormUrlEncoded
    @POST("api/media/updateNum")
    Observable<MediaNewsUpdateNumData> requestMediaNewsUpdateNum(@FieldMap Map<String, String> params);
}
