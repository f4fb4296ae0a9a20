/*
 * The fields of one statistics event, built into the JSONObject the Getui statistics SDK takes. Fields left null
 * are left out.
 */
package com.dravator.module_statistics_tm.tm

import org.json.JSONObject

/**
 * Java sets each property through setters such as setEventName. A fresh builder per event keeps
 * fields from carrying over.
 */
class TmConfigBuilder {
    var eventName: String? = null
    var locationName: String? = null
    var keyWord: String? = null
    var contentId: String? = null
    var contentName: String? = null
    var contentUrl: String? = null
    var contentChannelId: String? = null
    var contentChannelName: String? = null
    var channelName: String? = null
    var assPosition: String? = null
    var messageId: String? = null
    var appModuleId: String? = null
    var appModuleName: String? = null
    var shareType: String? = null
    /**
     * A Double, so the value goes into the JSON as a number rather than text.
     */
    var scrollPercent: Double? = null

    /**
     * org.json's put with a null value removes the key, so only fields that were set appear. With
     * just eventName set, the result is {"event_name": ...}.
     */
    fun build(): JSONObject = JSONObject()
        .put("event_name", eventName)
        .put("location_name", locationName)
        .put("key_word", keyWord)
        .put("content_id", contentId)
        .put("content_name", contentName)
        .put("content_url", contentUrl)
        .put("content_channel_id", contentChannelId)
        .put("content_channel_name", contentChannelName)
        .put("channel_name", channelName)
        .put("ass_position", assPosition)
        .put("message_id", messageId)
        .put("app_module_id", appModuleId)
        .put("app_module_name", appModuleName)
        .put("share_type", shareType)
        .put("scroll_percent", scrollPercent)
}
