/*
 * Keeps the application context for the SDK and starts the SDK once. The first init with a
 * non-null context stores it, loads config in the main process only, and initializes the analytics
 * configuration; later calls only log an error. loadConfig can force debug logging on.
 */
package com.torrivio.sdk;

import android.content.Context;
import android.text.TextUtils;

import com.torrivio.sdk.data.config.ConfigOperation;
import com.torrivio.sdk.util.AppUtils;
import com.torrivio.sdk.util.Logger;
import com.ixmebex.analytics.TheoneConfigure;

public class TorriVioSDK {

    //SDK上下文
    private static Context mApplicationContext;


    public static Context getContext(){
        return mApplicationContext;
    }

    public static void init(Context context){
        init(context,false);
    }

    /**
     * 初始化 Gather Ad sdk
     */
    public static void init(Context context,boolean isDebug) {

        // The flag is set before the null check, so even a failed or repeated init changes it.
        Logger.debug = isDebug;

        if (context == null) {
            Logger.error("TorriVioSDK", "===init context is null===");
            return;
        }

        if (mApplicationContext == null) {
            mApplicationContext = context.getApplicationContext();

            if (AppUtils.isMainProcess(mApplicationContext)) {
                //加载配置
                ConfigOperation.loadConfig();
            }

            // This runs in every process and receives the context as passed rather than the
            // application context.
            TheoneConfigure.init(context,isDebug);
            return;
        }

        Logger.error("TorriVioSDK", "mApplicationContext is not null");
    }


    /**
     *   加载配置
     *
     *   example :  loadConfig("SHOW_DEBUG_LOG_ALL") 强制打开debug日志
     *
     * @param key Config 配置项
     */
    public static void loadConfig(String key){

        if (TextUtils.equals(key,"SHOW_DEBUG_LOG_ALL")){
            TheoneConfigure.loadConfig("SHOW_DEBUG_LOG_ALL");
            Logger.debug = true;
        }

    }

}
