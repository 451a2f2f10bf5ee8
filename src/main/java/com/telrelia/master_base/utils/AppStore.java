/*
 * Static helpers that write single values into the app_store preferences through the running
 * BaseApplication, so none of them work before its onCreate has set the instance.
 */
package com.telrelia.master_base.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.common.theone.utils.ConfigUtils;
import com.telrelia.master_base.a.BaseApplication;

/**
 * The app's state kept in preferences.
 */
public class AppStore {
    private static final String NAME = "app_store";

    /**
     * Looked up on each call; Android returns the same preferences object for the same name.
     */
    private static SharedPreferences prefs() {
        return BaseApplication.getInstance().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static void setPhase(int phase) {
        // apply writes to disk in the background, while later reads of these preferences see the
        // value at once.
        prefs().edit().putInt("phase", phase).apply();
    }

    public static void saveSecuritySession(String session) {
        prefs().edit().putString("security_session", session).apply();
    }

    public static void saveUserToken(String token) {
        prefs().edit().putString("user_token", token).apply();
    }

    public static void setReady(boolean ready) {
        prefs().edit().putBoolean("ready", ready).apply();
    }

    /** The device id is TheOne's udid. */
    public static String getDeviceId() {
        return ConfigUtils.getUdid();
    }
}
