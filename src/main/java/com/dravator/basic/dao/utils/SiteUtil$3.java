/*
 * Turns the raw site-info HTTP response into a RequestSiteInfoResult, saving both the raw JSON
 * text and the parsed object in the local ACache.
 */
package com.dravator.basic.dao.utils;

import android.content.Context;

import com.google.gson.Gson;
import com.dravator.basic.common.http.dao.ACache;
import com.dravator.basic.dao.manager.LocalDataManager;
import com.dravator.basic.dao.model.response.main.RequestSiteInfoResult;

import io.reactivex.functions.Function;

import okhttp3.ResponseBody;

import retrofit2.Response;

class SiteUtil$3 implements Function<Response<ResponseBody>, RequestSiteInfoResult> {
  public final Context context;
  
  public SiteUtil$3(Context context) {
    this.context = context;
  }
  
  @Override
  public RequestSiteInfoResult apply(Response<ResponseBody> responseBodyResponse) throws Exception {
    RequestSiteInfoResult requestSiteInfoResult = new RequestSiteInfoResult();
    // An unsuccessful status or a missing body returns an empty RequestSiteInfoResult rather than
    // an error, and the cache is left untouched.
    if (responseBodyResponse.isSuccessful() && responseBodyResponse.body() != null) {
      // The response body can be read only once, so this one string feeds both the cache write and
      // the Gson parse.
      String str = responseBodyResponse.body().string();
      ACache aCache = new LocalDataManager(this.context).cache;
      // The raw text is stored before parsing, so it is kept even if Gson then throws on malformed
      // JSON.
      if (str != null)
        aCache.putString("SiteString-b496650d5db94435a690db7326131dc9", str);
      RequestSiteInfoResult requestSiteInfoResult1 = new Gson().fromJson(str, RequestSiteInfoResult.class);
      if (requestSiteInfoResult1 == null)
        return requestSiteInfoResult;
      // Caches the parsed object per site id; for example, an id of 42 is stored under Site-42.
      aCache.putObject(requestSiteInfoResult1, "Site-" + requestSiteInfoResult1.getId());
      requestSiteInfoResult = requestSiteInfoResult1;
    }
    return requestSiteInfoResult;
  }
}
