/*
 * The app's look as the site info's config list sets it: the theme colour ("appThemeColor", red by default)
 * and its code ("themeColorCode", 1 for blue), the grey special mode ("isSpecialMode"), and whether this build
 * is under app-market review ("androidMarketCheckingVersion" names the version under review).
 */
package com.dravator.basic.dao.appConfig;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.text.TextUtils;

import com.dravator.basic.dao.utils.ConfigUtils;

public class AppThemeInstance {
    private static final AppThemeInstance INSTANCE = new AppThemeInstance();

    public static AppThemeInstance getInstance() {
        return INSTANCE;
    }

    public int getAppThemeColor() {
        String color = ConfigUtils.getString("appThemeColor");
        try {
            return Color.parseColor(TextUtils.isEmpty(color) ? "#D32F2F" : color);
        } catch (IllegalArgumentException e) {
            return Color.parseColor("#D32F2F");
        }
    }

    public int getThemeColorCode() {
        return ConfigUtils.getInt("themeColorCode");
    }

    public boolean treadAsBlue() {
        return getThemeColorCode() == 1;
    }

    public boolean isSpecialMode() {
        return ConfigUtils.getBoolean("isSpecialMode");
    }

    public boolean isAndroidMarketChecking(Context context) {
        String version = ConfigUtils.getString("androidMarketCheckingVersion");
        if (TextUtils.isEmpty(version)) return false;
        try {
            return version.equals(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
