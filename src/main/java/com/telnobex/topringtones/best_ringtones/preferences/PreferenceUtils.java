/*
 * Reads and writes strings in the app's private "pref_app" shared preferences file, which both
 * methods open by that same name.
 */
package com.telnobex.topringtones.best_ringtones.preferences;

import android.content.Context;
import android.content.SharedPreferences;

public final class PreferenceUtils {

    public static String getString(Context context, String key) {
        SharedPreferences preferences = context.getSharedPreferences("pref_app", Context.MODE_PRIVATE);
        // A missing key returns an empty string, not null.
        return preferences.getString(key, "");
    }

    public static void putString(Context context, String key, String value) {
        SharedPreferences preferences = context.getSharedPreferences("pref_app", Context.MODE_PRIVATE);
        // apply updates the in-memory value at once and writes it to disk in the background.
        preferences.edit().putString(key, value).apply();
    }
}
