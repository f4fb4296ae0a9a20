/*
 * Sends the app's statistics events to the Getui statistics SDK (GsManager): single events, duration pairs
 * (a start with no config, then the closing config), news events built from the news fields, and comments. The
 * read/share/comment/praise listeners are kept here and told of events through notifyCallbacks.
 */
package com.dravator.module_statistics_tm.tm;

import android.content.SharedPreferences;

import com.dravator.basic.common.utils.TmReadShareCommentPraiseCallback;
import com.dravator.basic.common.utils.TmUserIdCallback;
import com.getui.gs.sdk.GsManager;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class TmStatisticUtil {
    private static final TmStatisticUtil INSTANCE = new TmStatisticUtil();

    public final List<TmReadShareCommentPraiseCallback> callbacks = new CopyOnWriteArrayList<>();
    /** Set by initSdk; keeps the ids of the news already reported as praised. */
    public SharedPreferences sharedPreferences;
    public TmUserIdCallback userIdCallback;
    public boolean areaCode;

    public static TmStatisticUtil getInstance() {
        return INSTANCE;
    }

    public static JSONObject buildConfig(String eventName, String locationName, String newsId, String title, String url,
                                         String channelId, String channelName, String shareType, Double scrollPercent) {
        TmConfigBuilder builder = new TmConfigBuilder();
        builder.setEventName(eventName);
        builder.setLocationName(locationName);
        builder.setContentId(newsId);
        builder.setContentName(title);
        builder.setContentUrl(url);
        builder.setContentChannelId(channelId);
        builder.setContentChannelName(channelName);
        builder.setShareType(shareType);
        builder.setScrollPercent(scrollPercent);
        return builder.build();
    }

    public void track(String eventCode, JSONObject config) {
        GsManager.getInstance().onEvent(eventCode, withUserId(config));
    }

    /** A start (isStart true, no config) opens the event's duration; the closing call reports it with config. */
    public void trackDuration(String eventCode, JSONObject config, boolean isStart) {
        if (isStart) {
            GsManager.getInstance().onBeginEvent(eventCode);
        } else {
            GsManager.getInstance().onEndEvent(eventCode, withUserId(config));
        }
    }

    public void trackNewsEvent(String eventCode, String eventName, String locationName, String newsId, String title,
                               String url, String channelId, String channelName, String shareType) {
        track(eventCode, buildConfig(eventName, locationName, newsId, title, url, channelId, channelName, shareType, null));
    }

    public void trackComment(String newsId, String channelId, String channelName, String title, String url, String commentId) {
        JSONObject config = buildConfig("发表评论成功", "新闻详情页", newsId, title, url, channelId, channelName, null, null);
        try {
            config.put("comment_id", commentId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        track("A0023", config);
    }

    public void notifyCallbacks(String eventCode, String newsId) {
        for (TmReadShareCommentPraiseCallback callback : callbacks) {
            callback.onEvent(eventCode, newsId);
        }
    }

    private JSONObject withUserId(JSONObject config) {
        if (userIdCallback != null) {
            try {
                config.put("user_id", userIdCallback.getUserId());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return config;
    }
}
