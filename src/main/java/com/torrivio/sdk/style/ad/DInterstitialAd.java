/*
 * Interstitial placement driven by InterstitialLoader, which picks a provider per source and shows
 * over the activity. requestAd only preloads; showAd sets the event listener and shows, requesting
 * first when nothing is ready.
 */
package com.torrivio.sdk.style.ad;

import android.app.Activity;

import com.torrivio.sdk.style.impl.InterstitialLoader;
import com.torrivio.sdk.style.listeners.OnAdEventListener;
import com.torrivio.sdk.style.listeners.OnAdRequestListener;
import com.torrivio.sdk.util.Logger;

/**
 * Description: 插屏广告（弹窗广告）
 */
public class DInterstitialAd extends BaseRequestAndShowAd<DInterstitialAd> {

    /**
     * 插屏广告
     */
    public DInterstitialAd(String placementId) {
        super(placementId);
        mAdLoadManager = new InterstitialLoader(placementId);
    }

    /**
     * 请求广告
     */
    @Override
    public void requestAd(Activity activity, OnAdRequestListener listener) {
        // A null activity is logged and dropped here, so the listener gets neither a load nor a
        // failure callback.
        if (activity == null) {
            Logger.error("TorriVioSDK", "requestAd with activity is null");
            return;
        }
        mAdLoadManager.setAdSetting(mAdSetting);
        mAdLoadManager.requestAd(activity, listener);
    }

    /**
     * 插屏广告展示
     * 广告未加载完成时会先请求一次广告
     */
    public void showAd(Activity activity, OnAdEventListener listener) {
        mAdLoadManager.setAdSetting(mAdSetting);
        mAdLoadManager.setEventListener(listener);
        // The container is null because InterstitialLoader.showAd never reads it.
        requestAndShowAd(activity, null);
    }
}
