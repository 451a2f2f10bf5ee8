/*
 * Wraps the private "TheOneData" shared preferences file with int reads and writes, and hands one
 * lazily made instance to callers in the same package.
 */
package com.ixmebex.analytics.config;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceStore {

    private static PreferenceStore instance;
    private SharedPreferences prefs;

    private PreferenceStore(Context context) {
        // Using the application context ties the preferences file to the app, not to whatever
        // context was passed in.
        prefs = context.getApplicationContext().getSharedPreferences("TheOneData",
                Context.MODE_PRIVATE);
    }

    static PreferenceStore getInstance(Context context) {
        if (instance == null) {
            instance = new PreferenceStore(context);
        }
        return instance;
    }

    boolean putInt(String key, int value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(key, value);
        // commit writes synchronously and returns whether the value reached storage.
        return editor.commit();
    }

    int getInt(String key, int def) {
        return prefs.getInt(key, def);
    }

}
