/*
 * Requests of the news module.
 */
package com.dravator.basic.dao.services;

import com.dravator.basic.dao.model.response.subscribe.MediaNewsUpdateNumData;

import java.util.Map;

import io.reactivex.Observable;
import okhttp3.ResponseBody;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface NewsService {
    /**
     * The body converts straight into MediaNewsUpdateNumData. SubscribeUtil.requestUpdateCount
     * calls this with the common params of a new BaseParam.
     */
    @FormUrlEncoded
    @POST("api/media/updateNum")
    Observable<MediaNewsUpdateNumData> requestMediaNewsUpdateNum(@FieldMap Map<String, String> params);

    /**
     * Takes the full address of a list document. The raw body is left for ParseNewsUtils, which
     * returns an empty result for an unreadable one.
     */
    @GET
    Observable<ResponseBody> requestNewsContentAsync(@Url String url);
}
