/*
 * Holds the static calls that start the vivo union SDK, the ad manager and account login, each
 * using ids fixed inside this class.
 */
package com.telrelia.module.vivo.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.vivo.mobilead.manager.VivoAdManager;
import com.vivo.mobilead.util.VOpenLog;
import com.vivo.unionsdk.open.VivoUnionSDK;

public class VivoSdk {

    public static void initSdk(Context context, boolean debug) {
        String appId = "YOUR_VIVO_APP_ID";
        VivoUnionSDK.initSdk(context, appId, debug);
        // Ad SDK logging is switched off whatever debug is; debug reaches only the union SDK.
        VOpenLog.setEnableLog(false);
    }

    public static void initAds(Application application) {
        VivoAdManager.getInstance().init(application, "YOUR_VIVO_MEDIA_ID");
    }

    public static void login(Activity activity) {
        VivoUnionSDK.login(activity);
    }
}
