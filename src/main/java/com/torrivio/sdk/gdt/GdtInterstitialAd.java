/*
 * Loads and shows a GDT interstitial through the unified interstitial API's loadAD and show calls.
 * loadAd initialises the platform, writes request fields into the shared analyticsEvent, reports a
 * request and starts the load. The listener sends results to analytics and adRequestListener, and
 * display events to adEventListener. When a load arrives, a second listener for video events is
 * attached only for one pattern type, and it just logs. show displays the latest ad when the
 * caller chooses.
 */
package com.torrivio.sdk.gdt;

import android.app.Activity;

import com.torrivio.sdk.TorriVioSDK;
import com.torrivio.sdk.util.Logger;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.interstitial2.UnifiedInterstitialMediaListener;
import com.qq.e.comm.util.AdError;
import com.ixmebex.analytics.TheoneclickAgent;
import com.ixmebex.analytics.event.TheoneEvent;

public class GdtInterstitialAd extends GdtBaseAd<GdtInterstitialAd> {

    /**
     * Replaced on each loadAd and read back inside onADReceive, so the pattern check looks at the
     * ad from the latest load.
     */
    private UnifiedInterstitialAD interstitialAd;

    UnifiedInterstitialADListener adListener = new UnifiedInterstitialADListener() {
        @Override
        public void onNoAD(AdError adError) {
            Logger.infoWithLocation("TorriVioSDK", "gdt interstitial onNoAD---> " + "errorCode: " + adError.getErrorCode() + " errorMsg: " + adError.getErrorMsg());

            // A copy keeps status_error out of the shared analyticsEvent; code 40 with message
            // "timeout" is sent as "40,timeout".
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
            Logger.infoWithLocation("TorriVioSDK", "gdt interstitial onADReceive---> ");
            // Success shares the adRequest event name with the request and differs only in its
            // status value.
            TheoneEvent event = new TheoneEvent();
            event.putAll(analyticsEvent);
            event.putEnum("status", "success");
            TheoneclickAgent.onEvent(TorriVioSDK.getContext(), "adRequest", event);


            // The media listener is attached here, after the load has returned, and only when the
            // ad reports pattern type 2; for any other type no video callbacks are logged.
            if (interstitialAd.getAdPatternType() == 2) {
                interstitialAd.setMediaListener(mediaListener);
            }

            // The caller is told only after the media listener is set, so showing the ad from
            // onAdLoaded already has video logging in place.
            if (adRequestListener != null) {
                adRequestListener.onAdLoaded();
            }
        }

        @Override
        public void onADExposure() {
            Logger.infoWithLocation("TorriVioSDK", "gdt interstitial onADExposure---> ");

            // analyticsEvent is sent as is, so exposure carries the latest load's fields and no
            // status key.
            TheoneclickAgent.onEvent(TorriVioSDK.getContext(), "adExposure", analyticsEvent);
            if (adEventListener != null) {
                adEventListener.onAdShow();
            }
        }

        @Override
        public void onADClicked() {
            Logger.infoWithLocation("TorriVioSDK", "gdt interstitial onADClicked---> ");

            // Clicks reach analytics first and then adEventListener, if one is set.
            TheoneclickAgent.onEvent(TorriVioSDK.getContext(), "adClick", analyticsEvent);


            if (adEventListener != null) {
                adEventListener.onAdClick();
            }
        }

        // Left-application, opened and video-cached callbacks are only logged.
        @Override
        public void onADLeftApplication() {
            Logger.infoWithLocation("TorriVioSDK", "gdt interstitial onADLeftApplication---> ");
        }

        @Override
        public void onADOpened() {
            Logger.infoWithLocation("TorriVioSDK", "gdt interstitial onADOpened---> ");
        }

        @Override
        public void onADClosed() {
            Logger.infoWithLocation("TorriVioSDK", "gdt interstitial onADClosed---> ");

            // Close goes to analytics before adEventListener.onAdClose, in the same order as
            // exposure and click.
            TheoneclickAgent.onEvent(TorriVioSDK.getContext(), "adClose", analyticsEvent);


            if (adEventListener != null) {
                adEventListener.onAdClose();
            }
        }

        @Override
        public void onVideoCached() {
            Logger.infoWithLocation("TorriVioSDK", "gdt interstitial onVideoCached---> ");
        }
    };

    /**
     * Only logs: none of its callbacks sends analytics or calls a caller listener, and the
     * duration and error passed in are not logged.
     */
    UnifiedInterstitialMediaListener mediaListener = new UnifiedInterstitialMediaListener() {
        @Override
        public void onVideoInit() {
            Logger.infoWithLocation("TorriVioSDK", "gdt interstitial onVideoInit---> ");
        }

        @Override
        public void onVideoLoading() {
            Logger.infoWithLocation("TorriVioSDK", "gdt interstitial onVideoLoading---> ");
        }

        @Override
        public void onVideoReady(long videoDuration) {
            Logger.infoWithLocation("TorriVioSDK", "gdt interstitial onVideoReady---> ");
        }

        @Override
        public void onVideoStart() {
            Logger.infoWithLocation("TorriVioSDK", "gdt interstitial onVideoStart---> ");

        }

        @Override
        public void onVideoPause() {
            Logger.infoWithLocation("TorriVioSDK", "gdt interstitial onVideoPause---> ");
        }

        @Override
        public void onVideoComplete() {
            Logger.infoWithLocation("TorriVioSDK", "gdt interstitial onVideoComplete ---> ");
        }

        @Override
        public void onVideoError(AdError adError) {
            Logger.infoWithLocation("TorriVioSDK", "gdt interstitial onVideoError ---> ");
        }

        @Override
        public void onVideoPageOpen() {
            Logger.infoWithLocation("TorriVioSDK", "gdt interstitial onVideoPageOpen ---> ");
        }

        @Override
        public void onVideoPageClose() {
            Logger.infoWithLocation("TorriVioSDK", "gdt interstitial onVideoPageClose ---> ");
        }
    };

    /**
     * 加载广告
     */
    public void loadAd(Activity activity) {
        // initSdk sets adSource and initialises the platform once, using sourceBean's app id.
        initSdk(activity);

        // style "interstitial" separates these events from the banner and full-screen wrappers;
        // ispreload is "1" for a preload and "2" otherwise, and reqsess is the current time in
        // milliseconds as text.
        analyticsEvent.putEnum("source", "qq");
        analyticsEvent.putEnum("style", "interstitial");
        analyticsEvent.putEnum("ID", sourceBean.getPosId());
        analyticsEvent.putEnum("reqsess", System.currentTimeMillis() + "");
        analyticsEvent.putEnum("sourceId", sourceBean.getSourceId());
        analyticsEvent.putEnum("ispreload", sourceBean.isPreload() ? "1" : "2");
        // Priority goes in as info text, so priority 3 becomes "3".
        analyticsEvent.putInfo("priority", "" + sourceBean.getPriority());
        analyticsEvent.putEnum("appId", sourceBean.getAppId());
        analyticsEvent.putEnum("placementId", sourceBean.getPlacementId());

        TheoneEvent event = new TheoneEvent();
        event.putAll(analyticsEvent);
        event.putEnum("status", "request");
        TheoneclickAgent.onEvent(activity, "adRequest", event);


        // The new ad is bound to adListener and stored in the field before loadAD starts, so
        // onADReceive reads this ad.
        interstitialAd = new UnifiedInterstitialAD(activity,
                sourceBean.getPosId(),
                adListener);
        interstitialAd.loadAD();
    }

    public void show(Activity activity) {
        // Does nothing only when no ad exists; whether it has loaded is left to the caller.
        if (interstitialAd != null) {
            interstitialAd.show(activity);
        }
    }

    @Override
    public void destroy() {
        // Releases the ad from the latest loadAd; does nothing if none was ever made.
        if (this.interstitialAd != null) {
            this.interstitialAd.destroy();
        }
    }
}
