/*
 * The signed-in user of this run (null when signed out).
 */
package com.dravator.basic.dao.appConfig;

public class UserCache {
    private static final UserCache INSTANCE = new UserCache();
    private UserInfo userInfo;

    public static UserCache getInstance() {
        return INSTANCE;
    }

    public boolean isLogin() {
        return userInfo != null;
    }

    public String getUserId() {
        return userInfo == null ? null : userInfo.userId;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public static class UserInfo {
        public String userId;
        public String username;
        public String headimg;

        public UserInfo(String userId, String username) {
            this.userId = userId;
            this.username = username;
        }
    }
}
