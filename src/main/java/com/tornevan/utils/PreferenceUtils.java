/*
 * Stores small values in one private SharedPreferences file named by APP_DEFAULTS. Each setter
 * writes one key with apply, which updates the in-memory values at once and writes to disk in the
 * background, so a getter called right after sees the new value. Getters return "" or 0 for a
 * missing key. The click-count keys let callers keep counters across launches.
 */
package com.tornevan.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

public class PreferenceUtils {

    public static final String APP_DEFAULTS = "PhotoPoses";
    public static final String REWARD_CLICK_COUNT = "click_reward";
    public static final String INTERSTITIAL_CLICK_COUNT = "click_interstitial";



    public static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(APP_DEFAULTS, Context.MODE_PRIVATE);
    }

    public static void saveToUserDefaults(Context context, String key, String value) {
        // Every save logs its key and value at error level.
        Log.e("Utils", "Saving : " + key + " : " + value);
        SharedPreferences prefs = getPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        // The "" + prefix turns a null value into the text "null".
        editor.putString(key, "" + value);
        editor.apply();
    }

    public static String getFromUserDefaults(Context context, String key) {
        SharedPreferences prefs = getPreferences(context);
        return prefs.getString(key, "");
    }

    public static void saveIntToUserDefaults(Context context, String key, int value) {
        Log.e("Utils", "Saving : " + key + " : " + value);
        SharedPreferences prefs = getPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(key, value);
        editor.apply();
    }

    public static int getIntFromUserDefaults(Context context, String key) {
        SharedPreferences prefs = getPreferences(context);
        // A missing key reads as 0, so counters start from zero.
        return prefs.getInt(key, 0);
    }

    public static void clearUserDefaults(Context context) {
        SharedPreferences prefs = getPreferences(context);
        // Removes every key in this file, including both click counters.
        prefs.edit().clear().apply();
    }
}
