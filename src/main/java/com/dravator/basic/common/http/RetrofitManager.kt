/*
 * The one Retrofit of the app: OkHttp with body logging, Gson, and RxJava 2 calls, on the app server's base URL.
 */
package com.dravator.basic.common.http

import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

class RetrofitManager private constructor() {
    @JvmField
    val retrofit: Retrofit = Retrofit.Builder()
        .baseUrl(BASE_URL)
        .client(
            OkHttpClient.Builder()
                .addInterceptor(HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BASIC))
                .build()
        )
        .addConverterFactory(GsonConverterFactory.create())
        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        .build()

    companion object {
        const val BASE_URL = "https://app.media.example/"
        private val manager by lazy { RetrofitManager() }

        @JvmStatic
        fun getInstance(): RetrofitManager = manager
    }
}
