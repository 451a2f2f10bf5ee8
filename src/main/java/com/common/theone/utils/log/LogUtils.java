/*
 * Passes debug and error messages straight to Android's Log.
 */
package com.common.theone.utils.log;

import android.util.Log;

public class LogUtils {

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
