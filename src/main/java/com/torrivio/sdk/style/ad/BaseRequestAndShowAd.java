/*
 * Shows an ad through the loader held in mAdLoadManager, and requests one first when none is
 * ready. Subclasses set their listeners on the loader and then call requestAndShowAd. When a
 * request is needed, the load result goes out to whichever of the loader's video, splash and event
 * listeners are set, and only then does the show step run.
 */
package com.torrivio.sdk.style.ad;

import android.app.Activity;
import android.view.ViewGroup;

import com.torrivio.sdk.style.listeners.OnAdRequestListener;
import com.torrivio.sdk.util.Logger;

/**
 * Description: 需请求和展示广告的基类
 */
public abstract class BaseRequestAndShowAd<T> extends BaseStyleAd<T> {

    public BaseRequestAndShowAd(String placementId) {
        super(placementId);
    }

    /**
     * With a null activity nothing is requested or shown and no listener is told. adContainer is
     * passed through unchanged, so subclasses that need no container pass null.
     */
    protected void requestAndShowAd(Activity activity, ViewGroup adContainer) {
        if (activity == null) {
            Logger.error("TorriVioSDK", "requestAndShowAd activity is null---> ");
            return;
        }
        boolean isAdReady = mAdLoadManager.isAdReady();
        if (isAdReady) {
            if (mAdLoadManager != null) {
                mAdLoadManager.showAd(activity, adContainer);
            }
        } else {
            // The anonymous listener captures activity and adContainer, so the show after loading
            // uses the same ones given to this call.
            mAdLoadManager.requestAd(activity, new OnAdRequestListener() {
                @Override
                public void onAdLoaded() {
                    // Listeners hear onAdShowLoaded before showAd runs, in the order video,
                    // splash, event.
                    Logger.info("TorriVioSDK", "requestAndShowAd---> onAdLoaded");
                    if (mAdLoadManager.getVideoListener() != null) {
                        mAdLoadManager.getVideoListener().onAdShowLoaded();
                    }
                    if (mAdLoadManager.getSplashListener() != null) {
                        mAdLoadManager.getSplashListener().onAdShowLoaded();
                    }
                    if (mAdLoadManager.getEventListener() != null) {
                        mAdLoadManager.getEventListener().onAdShowLoaded();
                    }
                    if (mAdLoadManager != null) {
                        mAdLoadManager.showAd(activity, adContainer);
                    }
                }

                @Override
                public void onAdLoadFail(int code, String message) {
                    Logger.info("TorriVioSDK", "requestAndShowAd---> onAdLoadFail, code:" + code + " msg: " + message);
                    if (mAdLoadManager != null) {
                        if (mAdLoadManager.getSplashListener() != null) {
                            mAdLoadManager.getSplashListener().onAdShowLoadFail(code, message);
                        }
                        if (mAdLoadManager.getEventListener() != null) {
                            mAdLoadManager.getEventListener().onAdShowLoadFail(code, message);
                        }
                        if (mAdLoadManager.getVideoListener() != null) {
                            mAdLoadManager.getVideoListener().onAdShowLoadFail(code, message);
                        }
                    }
                }
            });
        }
    }
}
