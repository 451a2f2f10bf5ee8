/*
 * Starts the ad SDK once per process and hands out its manager. init records the app id and then
 * runs setup that a static flag limits to one time. getManager throws until that setup has run, so
 * init must be called first.
 */
package com.torrivio.sdk.ads.pangle;

import android.content.Context;

import com.bykv.vk.openvk.TTVfConfig;
import com.bykv.vk.openvk.TTVfManager;
import com.bykv.vk.openvk.TTVfSdk;
import com.torrivio.sdk.util.AppUtils;

public class PangleSdkManager {

    /**
     * Set right after TTVfSdk.init and never reset, so later init calls skip setup.
     */
    private static boolean initialized = false;
    private static String appId = "1";

    public static TTVfManager getManager() {
        if (!initialized) {
            throw new RuntimeException("TTAdSdk is not init, please check.");
        }
        return TTVfSdk.getVfManager();
    }

    private static void initSdk(Context context) {
        if (!initialized) {
            TTVfSdk.init(context, buildConfig(context));
            initialized = true;
        }
    }

    public static void init(Context context, String appId) {
        // Assigned before initSdk because buildConfig reads this field; after the first setup a
        // new id is stored but not applied.
        PangleSdkManager.appId = appId;
        initSdk(context);
    }

    /**
     * Built from the stored appId and the app's label each time setup runs.
     */
    private static TTVfConfig buildConfig(Context context) {
        return new TTVfConfig.Builder()
                .appId(appId)
                .useTextureView(true) //使用TextureView控件播放视频
                .appName(AppUtils.getAppLabel(context))
                .allowShowNotify(true) //是否允许sdk展示通知栏提示
                .allowShowPageWhenScreenLock(true) //是否在锁屏场景支持展示广告落地页
                .debug(false)
                .directDownloadNetworkType(4, 5, 3) //允许直接下载的网络状态集合
                .supportMultiProcess(false)//是否支持多进程
                .asyncInit(true) //是否异步初始化sdk
                .build();
    }
}
