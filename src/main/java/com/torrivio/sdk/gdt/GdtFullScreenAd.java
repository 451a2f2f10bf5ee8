/*
 * Loads and shows a GDT full-screen ad through the unified interstitial API, following the banner
 * wrapper's flow. loadAd initialises the platform, writes request fields into the shared
 * analyticsEvent, reports the request and starts loadFullScreenAD; showFullScreen later displays
 * that ad. Load results go to adRequestListener, while exposure, click and close go to
 * videoAdListener rather than adEventListener. Each of these callbacks also sends an analytics
 * event built from analyticsEvent.
 */
package com.torrivio.sdk.gdt;

import android.app.Activity;

import com.torrivio.sdk.TorriVioSDK;
import com.torrivio.sdk.util.Logger;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.comm.util.AdError;
import com.ixmebex.analytics.TheoneclickAgent;
import com.ixmebex.analytics.event.TheoneEvent;

public class GdtFullScreenAd extends GdtBaseAd<GdtFullScreenAd> {

    /**
     * Ad from the latest loadAd; null before the first call.
     */
    private UnifiedInterstitialAD fullScreenAd;

    UnifiedInterstitialADListener adListener = new UnifiedInterstitialADListener() {
        @Override
        public void onNoAD(AdError adError) {

            Logger.infoWithLocation("TorriVioSDK", "gdt FullScreenAD onNoAD---> "
                    + " code: " + adError.getErrorCode() + " msg: " + adError.getErrorMsg());

            // Copied rather than changed in place, so status_error never lands in the shared
            // analyticsEvent; the value joins code and message with a comma, such as "40,timeout".
            TheoneEvent event = new TheoneEvent();
            event.putAll(analyticsEvent);
            event.putEnum("status_error", adError.getErrorCode() + "," + adError.getErrorMsg());
            TheoneclickAgent.onEvent(TorriVioSDK.getContext(), "adRequest", event);

            if (adRequestListener != null) {
                adRequestListener.onAdLoadFail(adError.getErrorCode(), adError.getErrorMsg());
            }
        }

        @Override
        public void onADReceive() {

            // The analytics success event is sent before the log line and the listener, so it goes
            // out even if onAdLoaded throws.
            TheoneEvent event = new TheoneEvent();
            event.putAll(analyticsEvent);
            event.putEnum("status", "success");
            TheoneclickAgent.onEvent(TorriVioSDK.getContext(), "adRequest", event);

            Logger.infoWithLocation("TorriVioSDK", "gdt FullScreenAD onADReceive---> ");

            if (adRequestListener != null) {
                adRequestListener.onAdLoaded();
            }
        }

        @Override
        public void onADExposure() {
            Logger.infoWithLocation("TorriVioSDK", "gdt FullScreenAD onADExposure---> ");
            // Sends analyticsEvent as it stands, carrying the latest load's request fields without
            // a status key.
            TheoneclickAgent.onEvent(TorriVioSDK.getContext(), "adExposure", analyticsEvent);

            if (videoAdListener != null) {
                videoAdListener.onAdShow();
            }
        }

        @Override
        public void onADClicked() {
            Logger.infoWithLocation("TorriVioSDK", "gdt FullScreenAD onADClicked---> ");
            TheoneclickAgent.onEvent(TorriVioSDK.getContext(), "adClick", analyticsEvent);

            if (videoAdListener != null) {
                videoAdListener.onAdClick();
            }
        }

        // Left-application, opened and video-cached callbacks only log.
        @Override
        public void onADLeftApplication() {
            Logger.infoWithLocation("TorriVioSDK", "gdt FullScreenAD onADLeftApplication---> ");
        }

        @Override
        public void onADOpened() {
            Logger.infoWithLocation("TorriVioSDK", "gdt FullScreenAD onADLeftApplication---> ");
        }

        @Override
        public void onADClosed() {
            Logger.infoWithLocation("TorriVioSDK", "gdt FullScreenAD onADClosed---> ");
            // Close is reported to analytics before videoAdListener hears of it.
            TheoneclickAgent.onEvent(TorriVioSDK.getContext(), "adClose", analyticsEvent);
            if (videoAdListener != null) {
                videoAdListener.onAdClose();
            }
        }

        @Override
        public void onVideoCached() {
            Logger.infoWithLocation("TorriVioSDK", "gdt FullScreenAD onVideoCached---> ");
        }
    };

    /**
     * 加载广告
     */
    public void loadAd(Activity activity) {
        // Besides the one-time platform setup, initSdk sets adSource to GDT before any event for
        // this load is sent.
        initSdk(activity);


        // style "fullpage" is what tells these events apart from the banner and interstitial
        // wrappers, which send the same keys; ispreload is "1" for a preload and "2" otherwise.
        analyticsEvent.putEnum("source", "qq");
        analyticsEvent.putEnum("style", "fullpage");
        analyticsEvent.putEnum("ID", sourceBean.getPosId());
        analyticsEvent.putEnum("reqsess", System.currentTimeMillis() + "");
        analyticsEvent.putEnum("sourceId", sourceBean.getSourceId());
        analyticsEvent.putEnum("ispreload", sourceBean.isPreload() ? "1" : "2");
        analyticsEvent.putInfo("priority", "" + sourceBean.getPriority());
        analyticsEvent.putEnum("appId", sourceBean.getAppId());
        analyticsEvent.putEnum("placementId", sourceBean.getPlacementId());

        TheoneEvent event = new TheoneEvent();
        event.putAll(analyticsEvent);
        event.putEnum("status", "request");
        // The request event uses the activity as context, while the callbacks use the SDK's stored
        // context.
        TheoneclickAgent.onEvent(activity, "adRequest", event);


        // A new ad is created on every call. The previous one, closed or never shown (the
        // caller's preload starts on close), is destroyed first, so destroy() reaches every ad.
        if (fullScreenAd != null) {
            fullScreenAd.destroy();
        }
        fullScreenAd = new UnifiedInterstitialAD(activity,
                sourceBean.getPosId(),
                adListener);
        // Loaded with loadFullScreenAD, matching the showFullScreenAD call in showFullScreen.
        fullScreenAd.loadFullScreenAD();
    }

    /**
     * 显示全屏广告
     */
    public void showFullScreen(Activity activity) {
        // Skips silently when no ad exists or the activity is null; whether loading has finished
        // is left to the caller, who learns of it through onAdLoaded.
        if (fullScreenAd != null && activity != null) {
            fullScreenAd.showFullScreenAD(activity);
        }
    }

    @Override
    public void destroy() {
        // Does nothing before the first loadAd; otherwise releases only the latest ad.
        if (this.fullScreenAd != null) {
            this.fullScreenAd.destroy();
        }
    }

}
