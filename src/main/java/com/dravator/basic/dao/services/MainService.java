/*
 * Requests of the main module.
 */
package com.dravator.basic.dao.services;

import com.dravator.basic.dao.model.response.news.NewsContentResult;

import java.util.Map;

import io.reactivex.Observable;
import okhttp3.ResponseBody;
import retrofit2.Response;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface MainService {
    /**
     * Returns the whole Retrofit Response, so the caller sees the status code and headers as well
     * as the body.
     */
    @GET
    Observable<Response<ResponseBody>> requestSiteInfoAsync(@Url String url);

    /**
     * Returns the raw body, which ChannelUtil reads as text, caches and parses with Gson itself.
     */
    @GET
    Observable<ResponseBody> requestChannelListAsync(@Url String url);

    @FormUrlEncoded
    @POST("api/search/saveKeyword")
    Observable<ResponseBody> searchKeywordSave(@FieldMap Map<String, String> params);

    /**
     * Returns the raw body, like the channel list, which ParseNewsUtils can turn into a
     * NewsContentResult.
     */
    @GET
    Observable<ResponseBody> requestHotNewsList(@Url String url);

    /** The news whose titles hold keyword; searchType is the tool searched from. */
    @FormUrlEncoded
    @POST("api/search/news")
    Observable<NewsContentResult> searchNews(@FieldMap Map<String, String> params);
}
