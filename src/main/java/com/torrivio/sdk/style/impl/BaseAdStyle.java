/*
 * Drives the source waterfall for a placement. requestAd fetches the ordered source list from
 * ConfigOperation, then tries one source at a time, dispatching on its platform to a subclass load
 * method. Providers report back through innerRequestListener. On failure it advances requestIndex
 * and tries the next source; on success it marks the ad ready and notifies the caller on the main
 * thread. The inner event, video and splash listeners forward callbacks to the caller, and a show
 * or close of a source flagged preload restarts the waterfall at index 0 as a silent preload.
 */
package com.torrivio.sdk.style.impl;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;

import com.torrivio.sdk.data.config.ConfigOperation;
import com.torrivio.sdk.data.config.OnGetAdConfigListener;
import com.torrivio.sdk.data.entity.SourceBean;
import com.torrivio.sdk.style.listeners.OnAdEventListener;
import com.torrivio.sdk.style.listeners.OnAdRequestListener;
import com.torrivio.sdk.style.listeners.OnSplashAdEventListener;
import com.torrivio.sdk.style.listeners.OnVideoAdListener;
import com.torrivio.sdk.util.Logger;

import java.util.LinkedList;
import java.util.List;

public abstract class BaseAdStyle extends AdStyle {

    /**
     * Bound to the main looper, so runnables posted through it run on the UI thread whichever
     * thread the provider reported on.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    protected Activity activity;

    /**
     * Position in sourceList of the source being tried; reset to 0 for each new request or
     * preload.
     */
    protected int requestIndex;

    /**
     * True while a load started by a show or close is running. It suppresses the success callback
     * but not the final failure callback.
     */
    private boolean preloading;

    public BaseAdStyle(String placementId) {
        super(placementId);
    }

    @Override
    public void requestAd(final Activity activity, final OnAdRequestListener requestListener) {
        if (activity == null) {
            Logger.error("TorriVioSDK", "requestAd activity is null");
            return;
        }
        // Reset before the config lookup so a fresh request is never treated as a preload and
        // starts at the first source.
        preloading = false;
        requestIndex = 0;
        this.requestListener = requestListener;
        this.activity = activity;
        // The waterfall starts only inside this callback.
        ConfigOperation.getSourceList(placementId, new OnGetAdConfigListener() {
            @Override
            public void onGetAdConfig(List<SourceBean> sourceBeans) {
                // Copying the list keeps the indices stable, but the SourceBean objects are shared
                // with ConfigOperation and are mutated by loadNextSource.
                sourceList = new LinkedList<>(sourceBeans);
                // An empty list is reported as failure code -1 directly, without going through
                // mainHandler.
                if (!isSourceExhausted()) {
                    loadNextSource();
                } else {
                    Logger.error("TorriVioSDK", "requestAd ---> end");
                    if (BaseAdStyle.this.requestListener != null) {
                        BaseAdStyle.this.requestListener.onAdLoadFail(-1, "请求广告失败");
                    }
                }
            }
        });

    }

    /**
     * Tries the source at requestIndex. Its provider later reports to innerRequestListener, which
     * calls back here with the index advanced, so the waterfall is a chain of callbacks rather
     * than a loop.
     */
    private void loadNextSource() {
        if (sourceList == null || sourceList.isEmpty()) {
            Logger.infoWithLocation("TorriVioSDK", "requestAd---> ad sourceList is empty ");
            return;
        }
        if (isSourceExhausted()) {
            Logger.infoWithLocation("TorriVioSDK", "requestAd end --->  requestAdIndex: " + requestIndex);
            if (requestListener != null) {
                requestListener.onAdLoadFail(-1, "请求广告失败");
            }
            return;
        }
        // The source's priority is overwritten with its position; for example, the third source
        // tried carries priority 2.
        currentSource = sourceList.get(requestIndex);
        currentSource.setPriority(requestIndex);
        currentSource.setPlacementId(placementId);
        Logger.infoWithLocation("TorriVioSDK", "requestAd---> " + currentSource
                + " placementId: "
                + ", PlacementId: "
                + placementId);
        // An unknown platform fails like a source that could not load, so the next source is
        // tried.
        switch (currentSource.getPlatform()) {
            case "csj":
                loadCsjAd(currentSource);
                break;
            case "gdt":
                loadGdtAd(currentSource);
                break;
            case "kw":
                loadKsAd(currentSource);
                break;
            default:
                innerRequestListener.onAdLoadFail(-1, "未知的广告平台类型：" + currentSource.getPlatform());
        }
    }

    private boolean isSourceExhausted() {
        // With 3 sources, indices 0 to 2 are valid, and index 3 counts as exhausted because 3 > 3
        // - 1.
        return sourceList == null || sourceList.isEmpty() || requestIndex > sourceList.size() - 1;
    }

    protected abstract void loadCsjAd(SourceBean sourceBean);

    protected abstract void loadGdtAd(SourceBean sourceBean);

    protected abstract void loadKsAd(SourceBean sourceBean);

    OnAdRequestListener innerRequestListener = new OnAdRequestListener() {
        @Override
        public void onAdLoadFail(final int code, final String msg) {
            Logger.info("TorriVioSDK", "innerOnAdRequest onAdLoadFail ---> code: " + code + " msg: " + msg);
            // The index is checked before it is advanced. So when the last source fails (index 2
            // of 3), the else branch runs: the index becomes 3, and loadNextSource reports the end
            // with code -1 and its own message. The provider's own code and msg reach the caller
            // only when the list was already exhausted on entry.
            if (isSourceExhausted()) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (requestListener != null) {
                            requestListener.onAdLoadFail(code, msg);
                        }
                    }
                });

            } else {
                requestIndex++;
                loadNextSource();
            }
        }

        @Override
        public void onAdLoaded() {
            Logger.info("TorriVioSDK", "innerOnAdRequest onAdLoaded ---> ");
            // loadTime is set on every success, preloads included, and isAdReady ages it from
            // here.
            adReady = true;
            loadTime = SystemClock.elapsedRealtime();
            // A preload success stays silent; the caller sees it only through isAdReady.
            if (preloading) {
                return;
            }
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (requestListener != null) {
                        requestListener.onAdLoaded();
                    }
                }
            });

        }
    };


    /**
     * Releases the activity and asks the provider to destroy itself; the provider reference,
     * source list and listeners are kept.
     */
    @Override
    public void destroy() {
        activity = null;
        if (adProvider != null) {
            adProvider.destroy();
        }
    }

    /**
     * Forwards banner-style events to the caller's eventListener; onAdShow also decides whether to
     * preload the next ad.
     */
    OnAdEventListener innerEventListener = new OnAdEventListener() {

        @Override
        public void onAdClick() {
            if (eventListener != null) {
                eventListener.onAdClick();
            }
        }

        @Override
        public void onAdClose() {
            if (eventListener != null) {
                eventListener.onAdClose();
            }
        }

        @Override
        public void onAdShow() {
            if (eventListener != null) {
                eventListener.onAdShow();
            }
            Logger.info("TorriVioSDK",
                    "preLoad next ad =============> isPreload: " + currentSource.isPreload());

            // A source with style "banner" on platform "gdt" never triggers a preload after being
            // shown; every other source goes on to the isPreload check.
            if (TextUtils.equals(currentSource.getStyle(), "banner") && TextUtils.equals(currentSource.getPlatform(), "gdt")) {
                Logger.info("TorriVioSDK",
                        "not preLoad next ad with gdt banner ad =============>");
                return;
            }
            if (currentSource.isPreload()) {
                // Set before loadNextSource so that success of this background load updates
                // adReady and loadTime without calling the caller's onAdLoaded. The waterfall
                // restarts from the first source of the current list, and config is not fetched
                // again.
                preloading = true;
                requestIndex = 0;
                loadNextSource();
            }
        }

        // Left empty: show-load callbacks are not forwarded to the caller.
        @Override
        public void onAdShowLoadFail(int code, String msg) {

        }

        @Override
        public void onAdShowLoaded() {

        }

        @Override
        public void onRenderFail(int code, String msg) {
            if (eventListener != null) {
                eventListener.onRenderFail(code, msg);
            }
        }

        @Override
        public void onRenderSuccess(View view) {
            if (eventListener != null) {
                eventListener.onRenderSuccess(view);
            }
        }
    };

    /**
     * Forwards video events to the caller's videoListener; for video ads the preload starts on
     * close rather than on show.
     */
    OnVideoAdListener innerVideoListener = new OnVideoAdListener() {

        @Override
        public void onAdClick() {
            if (videoListener != null) {
                videoListener.onAdClick();
            }
        }

        @Override
        public void onAdClose() {
            if (videoListener != null) {
                videoListener.onAdClose();
            }
            if (currentSource.isPreload()) {
                preloading = true;
                requestIndex = 0;
                loadNextSource();
            }
        }

        @Override
        public void onAdShow() {
            if (videoListener != null) {
                videoListener.onAdShow();
            }
            Logger.info("TorriVioSDK",
                    "preLoad next videoAd =============> isPreload：" +
                            currentSource.isPreload());
        }

        @Override
        public void onAdShowLoadFail(int code, String msg) {

        }

        @Override
        public void onAdShowLoaded() {

        }

        @Override
        public void onRewardVerify() {
            if (videoListener != null) {
                videoListener.onRewardVerify();
            }
        }

        @Override
        public void onSkippedVideo() {
            if (videoListener != null) {
                videoListener.onSkippedVideo();
            }
        }

        @Override
        public void onVideoComplete() {
            if (videoListener != null) {
                videoListener.onVideoComplete();
            }
        }

        @Override
        public void onVideoError() {
            if (videoListener != null) {
                videoListener.onVideoError();
            }
        }
    };

    /**
     * Only forwards events to splashListener, with null checks; it never starts a preload.
     */
    OnSplashAdEventListener innerSplashListener = new OnSplashAdEventListener() {
        @Override
        public void onAdClick() {
            if (splashListener != null) {
                splashListener.onAdClick();
            }
        }

        @Override
        public void onAdClose() {
            if (splashListener != null) {
                splashListener.onAdClose();
            }
        }

        @Override
        public void onAdShow() {
            if (splashListener != null) {
                splashListener.onAdShow();
            }
        }

        @Override
        public void onAdShowLoadFail(int code, String msg) {

        }

        @Override
        public void onAdShowLoaded() {

        }

        @Override
        public void onAdTick(long millisUntilFinished) {
            if (splashListener != null) {
                splashListener.onAdTick(millisUntilFinished);
            }
        }

        @Override
        public void onAdTimeOver() {
            if (splashListener != null) {
                splashListener.onAdTimeOver();
            }
        }
    };
}
