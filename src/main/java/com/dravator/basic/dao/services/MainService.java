/*
 * Requests of the main module.
 */
package com.dravator.basic.dao.services;

import io.reactivex.Observable;
import okhttp3.ResponseBody;
import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Url;

public interface MainService {
    @GET
    Observable<Response<ResponseBody>> requestSiteInfoAsync(@Url String url);

    @GET
    Observable<ResponseBody> requestChannelListAsync(@Url String url);
}
