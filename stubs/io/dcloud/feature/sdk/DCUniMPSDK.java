/*
 * Stand-in for the uni-app mini-program runtime (DCUniMPSDK), a host program: opening a mini program starts
 * UniMPActivity, a plain screen showing the app id and path it was asked to open; closeAllMP finishes the open ones.
 */
package io.dcloud.feature.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public final class DCUniMPSDK {
    public static final String EXTRA_APP_ID = "appId";
    public static final String EXTRA_PATH = "path";
    public static final String EXTRA_ARGUMENTS = "arguments";
    private static final DCUniMPSDK INSTANCE = new DCUniMPSDK();
    static final List<Activity> open = new ArrayList<>();

    public static DCUniMPSDK getInstance() {
        return INSTANCE;
    }

    public void openUniMP(Context context, String appId, String path, JSONObject arguments) {
        Intent intent = new Intent(context, UniMPActivity.class)
                .putExtra(EXTRA_APP_ID, appId)
                .putExtra(EXTRA_PATH, path)
                .putExtra(EXTRA_ARGUMENTS, arguments == null ? null : arguments.toString());
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public void closeAllMP() {
        for (Activity activity : new ArrayList<>(open)) activity.finish();
    }
}
