/*
 * Reads and writes strings in one private preferences file of the application, which must already
 * be set in TheoneSDKApplication.
 */
package com.common.theone.utils.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.common.theone.base.TheoneSDKApplication;

public class PreferencesUtils {

    public static final String FILE_NAME = "theone_preferences";

    private static SharedPreferences prefs() {
        return TheoneSDKApplication.getContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static String getString(String key) {
        return prefs().getString(key, "");
    }

    public static void putString(String key, String value) {
        // apply writes to disk in the background, but the new value can be read from memory at
        // once.
        prefs().edit().putString(key, value).apply();
    }
}
