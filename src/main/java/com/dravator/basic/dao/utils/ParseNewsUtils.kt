/*
 * Reads a news list document into a NewsContentResult; an unreadable one gives an empty result.
 */
package com.dravator.basic.dao.utils

import com.dravator.basic.dao.model.response.news.NewsContentResult
import com.google.gson.Gson
import okhttp3.ResponseBody

object ParseNewsUtils {
    @JvmStatic
    fun parseNewsContentResult(body: ResponseBody): NewsContentResult =
        runCatching { Gson().fromJson(body.string(), NewsContentResult::class.java) }.getOrNull() ?: NewsContentResult()
}
