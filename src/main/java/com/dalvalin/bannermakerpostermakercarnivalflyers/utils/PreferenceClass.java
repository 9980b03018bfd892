/*
 * Wraps one private SharedPreferences file for string values; a missing key reads as an empty
 * string, and writes use apply, so they are saved in the background but seen at once by later
 * reads in this process.
 */
package com.dalvalin.bannermakerpostermakercarnivalflyers.utils;

import android.content.Context;
import android.content.SharedPreferences;

/** The app's own preferences, one SharedPreferences file. */
public class PreferenceClass {

    private final SharedPreferences preferences;

    public PreferenceClass(Context context) {
        preferences = context.getSharedPreferences("app_preference", Context.MODE_PRIVATE);
    }

    public SharedPreferences getPreference() {
        return preferences;
    }

    public String getString(String key) {
        return preferences.getString(key, "");
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }
}
