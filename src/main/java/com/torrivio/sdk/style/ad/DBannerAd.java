/*
 * Banner placement backed by BannerAdStyle. requestAd only preloads, while showAd copies the
 * current settings and event listener onto the loader and then shows into the given container,
 * requesting first when nothing is ready.
 */
package com.torrivio.sdk.style.ad;

import android.app.Activity;
import android.view.ViewGroup;

import com.torrivio.sdk.style.impl.BannerAdStyle;
import com.torrivio.sdk.style.listeners.OnAdEventListener;
import com.torrivio.sdk.style.listeners.OnAdRequestListener;

/**
 * Description: 横幅广告
 */
public class DBannerAd extends BaseRequestAndShowAd<DBannerAd> {
    public DBannerAd(String placementId) {
        super(placementId);
        mAdLoadManager = new BannerAdStyle(mPlacementId);
    }

    /**
     * 请求广告
     */
    @Override
    public void requestAd(Activity activity, OnAdRequestListener listener) {
        // Settings are handed over on every call, so size changes made between calls are passed
        // along again.
        mAdLoadManager.setAdSetting(mAdSetting);
        mAdLoadManager.requestAd(activity, listener);
    }

    /**
     * 展示广告
     *
     * @param adContainer Banner广告布局容器
     */
    public void showAd(Activity activity, ViewGroup adContainer, OnAdEventListener listener) {
        mAdLoadManager.setAdSetting(mAdSetting);
        mAdLoadManager.setEventListener(listener);
        requestAndShowAd(activity, adContainer);
    }
}
