/*
 * Wraps a FullScreenLoader built for this placement: requestAd only loads, and showAd goes through
 * requestAndShowAd. Both first copy the current mAdSetting into the loader, so settings changed
 * after construction still reach it.
 */
package com.torrivio.sdk.style.ad;

import android.app.Activity;

import com.torrivio.sdk.style.impl.FullScreenLoader;
import com.torrivio.sdk.style.listeners.OnAdRequestListener;
import com.torrivio.sdk.style.listeners.OnVideoAdListener;

/**
 * Description: 激励视频广告
 */
public class DRewardVideoAd extends BaseRequestAndShowAd<DRewardVideoAd> {

    public DRewardVideoAd(String placementId) {
        super(placementId);
        mAdLoadManager = new FullScreenLoader(mPlacementId);
    }

    /**
     * 请求广告
     */
    @Override
    public void requestAd(Activity activity, OnAdRequestListener listener) {
        mAdLoadManager.setAdSetting(mAdSetting);
        mAdLoadManager.requestAd(activity, listener);
    }

    public void showAd(Activity activity, OnVideoAdListener listener) {
        mAdLoadManager.setAdSetting(mAdSetting);
        // The video listener is set before requestAndShowAd starts, and null is passed where
        // DSplashAd passes its container.
        mAdLoadManager.setVideoListener(listener);
        requestAndShowAd(activity, null);
    }
}
