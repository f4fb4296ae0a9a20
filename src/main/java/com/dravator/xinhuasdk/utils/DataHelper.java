/*
 * Holds the app's encrypted preferences, made on the first init.
 */
package com.dravator.xinhuasdk.utils;

import android.content.Context;

public class DataHelper {
    public static EncryptedPreferences preferences;

    public static void init(Context context) {
        if (preferences == null) preferences = new EncryptedPreferences(context.getApplicationContext());
    }
}
