/*
 * Wraps one private SharedPreferences file for string values. Each getHelper call builds a new
 * wrapper over the same named file. saveString writes with apply, so the disk write is queued
 * while reads in this process already see the new value.
 */
package com.torrivio.sdk.data.sp;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's own preferences file.
 */
public class SPHelper {

    private static final String SP_NAME = "torrivio_sdk_sp";

    private final SharedPreferences sp;

    private SPHelper(Context context) {
        sp = context.getApplicationContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static SPHelper getHelper(Context context) {
        return new SPHelper(context);
    }

    public String getString(String key, String defValue) {
        return sp.getString(key, defValue);
    }

    public void saveString(String key, String value) {
        sp.edit().putString(key, value).apply();
    }
}
