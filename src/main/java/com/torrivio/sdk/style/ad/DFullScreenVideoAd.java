/*
 * Full-screen video placement whose loader is an InterstitialAdStyle; showAd registers an
 * OnVideoAdListener and shows with no container, requesting first when nothing is ready.
 */
package com.torrivio.sdk.style.ad;

import android.app.Activity;

import com.torrivio.sdk.style.impl.InterstitialAdStyle;
import com.torrivio.sdk.style.listeners.OnAdRequestListener;
import com.torrivio.sdk.style.listeners.OnVideoAdListener;

/**
 * Description: 全屏视频广告
 */
public class DFullScreenVideoAd extends BaseRequestAndShowAd<DFullScreenVideoAd> {
    public DFullScreenVideoAd(String placementId) {
        super(placementId);
        mAdLoadManager = new InterstitialAdStyle(mPlacementId);
    }

    /**
     * 请求广告
     */
    @Override
    public void requestAd(Activity activity, OnAdRequestListener listener) {
        // mAdSetting is pushed before the request so sizes set earlier reach the loader.
        mAdLoadManager.setAdSetting(mAdSetting);
        mAdLoadManager.requestAd(activity, listener);
    }

    public void showAd(Activity activity, OnVideoAdListener listener) {
        mAdLoadManager.setAdSetting(mAdSetting);
        mAdLoadManager.setVideoListener(listener);
        // No container is given; the loader receives only the activity.
        requestAndShowAd(activity, null);
    }
}
