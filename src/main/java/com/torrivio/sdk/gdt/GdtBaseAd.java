/*
 * Common base for the GDT wrappers: initSdk tags the ad with the GDT platform and initialises the
 * platform SDK with sourceBean's app id, at most once, guarded by a shared static flag.
 */
package com.torrivio.sdk.gdt;

import android.app.Activity;

import com.torrivio.sdk.ads.AdBase;
import com.torrivio.sdk.data.config.AdInitConfig;
import com.torrivio.sdk.data.config.AdPlatform;
import com.qq.e.comm.managers.GDTADManager;

public abstract class GdtBaseAd<T> extends AdBase<T> {

    public void initSdk(Activity activity) {
        adSource = AdPlatform.GDT;
        if (!AdInitConfig.PLATFORM_GDT_INIT) {
            AdInitConfig.PLATFORM_GDT_INIT = true;
            // 广点通初始化
            GDTADManager.getInstance().initWith(activity.getApplication(), sourceBean.getAppId());
        }
    }

}
