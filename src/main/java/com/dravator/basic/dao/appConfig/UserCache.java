/*
 * The signed-in user (null when signed out), kept in the app's preferences so that a sign-in lasts across starts.
 */
package com.dravator.basic.dao.appConfig;

import android.content.Context;
import android.content.SharedPreferences;

import com.dravator.basic.common.utils.Utils;
import com.google.gson.Gson;

public class UserCache {
    private static final UserCache INSTANCE = new UserCache();
    private UserInfo userInfo;
    /**
     * The context the cached user was read for. getUserInfo reads the preferences again whenever
     * Utils.getContext() returns another object.
     */
    private Context loadedFor;

    public static UserCache getInstance() {
        return INSTANCE;
    }

    /**
     * Goes through getUserInfo, so it can read and parse the stored user.
     */
    public boolean isLogin() {
        return getUserInfo() != null;
    }

    public String getUserId() {
        UserInfo info = getUserInfo();
        return info == null ? null : info.userId;
    }

    public synchronized UserInfo getUserInfo() {
        Context context = Utils.getContext();
        if (loadedFor != context) {
            loadedFor = context;
            String json = preferences().getString("user", null);
            // With no stored entry the user is null, which means signed out.
            userInfo = json == null ? null : new Gson().fromJson(json, UserInfo.class);
        }
        return userInfo;
    }

    public synchronized void setUserInfo(UserInfo userInfo) {
        // Marks the cache as loaded for the current context first, so the next getUserInfo returns
        // the user set here without reading the preferences again.
        getUserInfo();
        this.userInfo = userInfo;
        // Storing null removes the entry, so after a reload the user is null.
        preferences().edit().putString("user", userInfo == null ? null : new Gson().toJson(userInfo)).apply();
    }

    private SharedPreferences preferences() {
        return Utils.getContext().getSharedPreferences("user_cache", Context.MODE_PRIVATE);
    }

    public static class UserInfo {
        public String userId;
        public String username;
        public String headimg;

        /**
         * headimg stays null until it is assigned.
         */
        public UserInfo(String userId, String username) {
            this.userId = userId;
            this.username = username;
        }
    }
}
