/*
 * The child channels of a channel, from the server: the document at the params' jsonPath, or else
 * media.example/json/channel/<code>/channel.json. With useCache a fetched list is kept and answers when the
 * server cannot. The callback runs on the main thread, with an empty result when no list came.
 */
package com.dravator.basic.dao.utils

import android.content.Context
import com.dravator.basic.common.http.RetrofitManager
import com.dravator.basic.dao.manager.LocalDataManager
import com.dravator.basic.dao.model.params.main.ChannelListParams
import com.dravator.basic.dao.model.response.ChannelListResult
import com.dravator.basic.dao.services.MainService
import com.google.gson.Gson
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

object ChannelUtil {
    @JvmStatic
    fun getChannelList(context: Context, params: ChannelListParams, callback: (ChannelListResult) -> Unit) {
        val url = params.jsonPath.takeUnless { it.isNullOrEmpty() }
            ?: "https://media.example/json/channel/${params.code}/channel.json"
        val cache = LocalDataManager(context).cache
        RetrofitManager.getInstance().retrofit.create(MainService::class.java).requestChannelListAsync(url)
            .subscribeOn(Schedulers.io())
            .map { it.string() }
            .doOnNext { if (params.useCache) cache.putString(url, it) }
            .onErrorReturn { (if (params.useCache) cache.getAsString(url) else null).orEmpty() }
            .map { runCatching { Gson().fromJson(it, ChannelListResult::class.java) }.getOrNull() ?: ChannelListResult() }
            .observeOn(AndroidSchedulers.mainThread())
            .compose(RxUtils.bindLifecycle(context))
            .subscribe { callback(it) }
    }
}
