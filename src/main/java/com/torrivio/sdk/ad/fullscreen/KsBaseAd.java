/*
 * Holds the setup shared by the KsAdSDK adapters below: turning the configured position id into
 * the numeric id a KsScene needs, and starting the SDK once per process behind a static flag.
 */
package com.torrivio.sdk.ad.fullscreen;

import android.app.Activity;

import com.torrivio.sdk.ads.AdBase;
import com.torrivio.sdk.data.config.AdInitConfig;
import com.torrivio.sdk.data.config.AdPlatform;
import com.torrivio.sdk.util.AppUtils;
import com.torrivio.sdk.util.Logger;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.SdkConfig;

/**
 * 快手基类
 */
public abstract class KsBaseAd<T> extends AdBase<T> {

    /**
     * Logs and returns 0 when the text is not a long, for example "abc" or null; "1024" gives
     * 1024. Callers pass the result straight to KsScene.Builder.
     */
    protected long parsePosId(String posId) {
        try {
            return Long.parseLong(posId);
        } catch (Exception e) {
            Logger.error("TorriVioSDK", "快手广告位格式错误, posId:" + posId);
        }
        return 0;
    }

    /**
     * 初始化SDK
     */
    public void initKsSdk(Activity activity) {
        // adSource is set on every call, even when the SDK was already started.
        adSource = AdPlatform.KW;
        if (!AdInitConfig.PLATFORM_KS_INIT) {
            // The flag is set before the init attempt, so if init throws, later calls still skip
            // it.
            AdInitConfig.PLATFORM_KS_INIT = true;
            try {
                SdkConfig.Builder builder = new SdkConfig.Builder()
                        .appId(sourceBean.getAppId())
                        .appName(AppUtils.getAppLabel(activity))
                        .showNotification(true)
                        .debug(false);
                SdkConfig sdkConfig = builder.build();
                KsAdSDK.init(activity.getApplication(), sdkConfig);
            } catch (Exception e) {
                Logger.error("TorriVioSDK", "kw ad init error --->" + e);
            }
        }
    }
}
