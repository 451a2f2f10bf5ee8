/*
 * Holds the SDK's process-wide static state: the application context, an optional server URL and
 * the shared UploadConfig. init stores the application context once and, only in the main process,
 * fetches upload rules from the network through UploadConfig. init returns early whenever a
 * context is already stored, so it has to run before anything calls setApplicationContext, or the
 * rule fetch is skipped. TheoneclickAgent.onEvent makes that call when no context is set.
 */
package com.ixmebex.analytics;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.ixmebex.analytics.upload.UploadConfig;
import com.ixmebex.analytics.util.Logger;
import com.ixmebex.analytics.util.ProcessUtils;

public final class TheoneConfigure {

    private static UploadConfig mConfigOptions;

    private static Context mApplicationContext;
    private static String mServerUrl;

    /**
     * Creates default rules lazily, so callers get usable values before a fetch or without one.
     */
    public static UploadConfig getConfigOptions() {
        if (mConfigOptions == null){
            mConfigOptions = new UploadConfig();
        }
        return mConfigOptions;
    }

    public static Context getContext() {
        return mApplicationContext;
    }

    public static String getServerUrl() {
        return mServerUrl;
    }

    public static void init(Context context) {
        init(context, false);
    }

    public static void init(Context context, boolean isDebug) {
        Logger.debug = isDebug;
        //当前context为空，直接抛出异常
        if (context == null) {
            throw new NullPointerException("Context 不可以为 null");
        }
        //若mApplicationContext不为空，则已经初始化过，直接return
        if (mApplicationContext != null) {
            Logger.i("TheOneSDK", "mApplicationContext is not null");
            return;
        }
        //给mApplicationContext赋值，尽量减少内存泄露
        mApplicationContext = context.getApplicationContext();
        // Rules are fetched only from the main process; other processes keep the defaults.
        if (ProcessUtils.isMainProcess(context)) {
            load();
        }
        Log.e("TheOneSDK", "TheOneSDK版本号：1.7.1.10-beta");
    }

    private static void load() {
        if (mConfigOptions == null) {
            mConfigOptions = new UploadConfig();
        }
        mConfigOptions.fetchReportRules();
    }

    public static void loadConfig(String key) {
        // Only this exact key turns debug logging on, and nothing here turns it off again.
        if (TextUtils.equals(key, "SHOW_DEBUG_LOG_ALL")) {
            Logger.debug = true;
        }
    }

    public static void setApplicationContext(Context context) {
        if (context != null) {
            mApplicationContext = context.getApplicationContext();
        }
    }

    public static void setServerUrl(String serverUrl) {
        mServerUrl = serverUrl;
    }
}
