package com.telnobex.topringtones.best_ringtones.preferences;

import android.content.Context;
import android.content.SharedPreferences;

public final class PreferenceUtils {

    /**
     * A missing key returns an empty string, not null.
     */
    public static String getString2(Context context, String key) {
        SharedPreferences pref2 = context.getSharedPreferences("pref_app", Context.MODE_PRIVATE);
        return pref2.getString(key, "");
    }

    public static void putString2(Context context, String key, String value) {
        SharedPreferences pref2 = context.getSharedPreferences("pref_app", Context.MODE_PRIVATE);
        // apply() writes asynchronously, so the value is readable at once in memory but may not
        // yet be on disk.
        pref2.edit().putString(key, value).apply();
    }
}
