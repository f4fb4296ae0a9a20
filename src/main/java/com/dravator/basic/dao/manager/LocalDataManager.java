/*
 * The app's local stores: the file cache and the preferences.
 */
package com.dravator.basic.dao.manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.dravator.basic.common.http.dao.ACache;
import com.google.gson.Gson;

public class LocalDataManager {
    public final ACache cache;
    public final Preferences preferences;

    public LocalDataManager(Context context) {
        cache = new ACache(context);
        preferences = new Preferences(context.getSharedPreferences("local_data", Context.MODE_PRIVATE));
    }

    /**
     * Looks only at the preferences, not at the file cache.
     */
    public boolean contains(String key) {
        return preferences.contains(key);
    }

    public static class Preferences {
        private final SharedPreferences sp;

        /**
         * Package-private, so only code in this package, such as LocalDataManager, creates one.
         */
        Preferences(SharedPreferences sp) {
            this.sp = sp;
        }

        public void saveObject(String key, Object value) {
            // Stores the value as Gson JSON text under the key. A null value is stored as the text
            // null, so contains still reports the key.
            sp.edit().putString(key, new Gson().toJson(value)).apply();
        }

        public boolean contains(String key) {
            return sp.contains(key);
        }
    }
}
