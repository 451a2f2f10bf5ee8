/*
 * Loads and shows one Pangle full-screen video. requestAd starts the SDK, records the request
 * fields in analyticsEvent, sends an adRequest event and loads an ad, sizing it from adSetting
 * only when a width is set. On load it keeps the ad, binds playback callbacks that forward to
 * videoAdListener, and then reports onAdLoaded to adRequestListener; showAd must follow that to
 * play the video. Close, exposure and click also send analytics events, while skip and completion
 * reach only the listener.
 */
package com.torrivio.sdk.ads.pangle;

import android.app.Activity;

import com.bykv.vk.openvk.TTFullVideoObject;
import com.bykv.vk.openvk.TTVfNative;
import com.bykv.vk.openvk.VfSlot;
import com.torrivio.sdk.TorriVioSDK;
import com.torrivio.sdk.util.Logger;
import com.ixmebex.analytics.TheoneclickAgent;
import com.ixmebex.analytics.event.TheoneEvent;

public class FullScreenVideoAd extends PangleAdBase<FullScreenVideoAd> {
    private TTFullVideoObject fullVideoAd;

    public void requestAd(final Activity activity) {
        initPangle(activity);
        // If initPangle leaves vfNative null, the SDK did not start: the load fails.
        if (notStarted()) {
            return;
        }
        // Uses style fullpage; the fields stay in analyticsEvent for the adClose, adExposure and
        // adClick events sent during playback.
        analyticsEvent.putEnum("source", "pangle");
        analyticsEvent.putEnum("style", "fullpage");
        analyticsEvent.putEnum("ID", sourceBean.getPosId());
        analyticsEvent.putEnum("reqsess", System.currentTimeMillis() + "");
        analyticsEvent.putEnum("sourceId", sourceBean.getSourceId());
        analyticsEvent.putEnum("ispreload", sourceBean.isPreload() ? "1" : "2");
        analyticsEvent.putInfo("priority", sourceBean.getPriority() + "");
        analyticsEvent.putEnum("appId", sourceBean.getAppId());
        analyticsEvent.putEnum("placementId", sourceBean.getPlacementId());

        TheoneEvent requestEvent = new TheoneEvent();
        requestEvent.putAll(analyticsEvent);
        requestEvent.putEnum("status", "request");
        TheoneclickAgent.onEvent(activity, "adRequest", requestEvent);

        VfSlot vfSlot;
        // Only the width decides the branch. A width of 360 with a height of 0 still takes the
        // sized branch and passes 360 by 0, while a width of 0 drops both sizes even when a height
        // is set.
        if (adSetting != null && adSetting.getAdWidth() != 0) {
            vfSlot = new VfSlot.Builder().setCodeId(sourceBean.getPosId())
                    .setExpressViewAcceptedSize(adSetting.getAdWidth(), adSetting.getAdHeight())
                    .setSupportDeepLink(true)
                    .setOrientation(1)
                    .build();
        } else {
            vfSlot = new VfSlot.Builder().setCodeId(sourceBean.getPosId())
                    .setSupportDeepLink(true)
                    .setOrientation(1)
                    .build();
        }

        // onFullVideoCached only logs, and readiness is reported in onFullVideoVsLoad, so
        // onAdLoaded does not wait for caching.
        vfNative.loadFullVideoVs(vfSlot, new TTVfNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                Logger.infoWithLocation("TorriVioSDK", "csj loadFullScreenVideoAd onError---> " + "code: " + code + " msg: " + message);
                TheoneEvent requestEvent = new TheoneEvent();
                requestEvent.putAll(analyticsEvent);
                requestEvent.putEnum("status_error", code + "," + message);
                TheoneclickAgent.onEvent(TorriVioSDK.getContext(), "adRequest", requestEvent);
                if (adRequestListener != null) {
                    adRequestListener.onAdLoadFail(code, message);
                }
            }

            @Override
            public void onFullVideoVsLoad(TTFullVideoObject ad) {
                Logger.infoWithLocation("TorriVioSDK", "csj loadFullScreenVideoAd onFullScreenVideoAdLoad---> ");
                TheoneEvent requestEvent = new TheoneEvent();
                requestEvent.putAll(analyticsEvent);
                requestEvent.putEnum("status", "success");
                TheoneclickAgent.onEvent(TorriVioSDK.getContext(), "adRequest", requestEvent);
                // The ad is stored before the listeners are bound and before onAdLoaded, so a
                // showAd call made from onAdLoaded already finds it.
                fullVideoAd = ad;

                // Binding happens before onAdLoaded so that a show started from that callback
                // already reports to these methods.
                fullVideoAd.setFullScreenVideoAdInteractionListener(new TTFullVideoObject.FullVideoVsInteractionListener() {
                    @Override
                    public void onClose() {
                        Logger.infoWithLocation("TorriVioSDK", "csj loadFullScreenVideoAd onAdClose--->");
                        TheoneclickAgent.onEvent(TorriVioSDK.getContext(), "adClose", analyticsEvent);
                        if (videoAdListener != null) {
                            videoAdListener.onAdClose();
                        }
                    }

                    @Override
                    public void onShow() {
                        Logger.infoWithLocation("TorriVioSDK", "csj loadFullScreenVideoAd onAdShow--->");
                        TheoneclickAgent.onEvent(TorriVioSDK.getContext(), "adExposure", analyticsEvent);
                        if (videoAdListener != null) {
                            videoAdListener.onAdShow();
                        }
                    }

                    @Override
                    public void onSkippedVideo() {
                        Logger.infoWithLocation("TorriVioSDK", "csj loadFullScreenVideoAd onSkippedVideo--->");
                        if (videoAdListener != null) {
                            videoAdListener.onSkippedVideo();
                        }
                    }

                    @Override
                    public void onVideoBarClick() {
                        Logger.infoWithLocation("TorriVioSDK", " csj loadFullScreenVideoAd onAdClick--->");
                        TheoneclickAgent.onEvent(TorriVioSDK.getContext(), "adClick", analyticsEvent);
                        if (videoAdListener != null) {
                            videoAdListener.onAdClick();
                        }
                    }

                    @Override
                    public void onVideoComplete() {
                        Logger.infoWithLocation("TorriVioSDK", "csj loadFullScreenVideoAd onVideoComplete--->");
                        if (videoAdListener != null) {
                            videoAdListener.onVideoComplete();
                        }
                    }
                });

                // adRequestListener hears only about the load result; everything that happens
                // during playback goes to videoAdListener.
                if (adRequestListener != null) {
                    adRequestListener.onAdLoaded();
                }
            }

            @Override
            public void onFullVideoCached() {
                Logger.infoWithLocation("TorriVioSDK", "csj loadFullScreenVideoAd onFullScreenVideoCached---> ");
            }
        });
    }

    /**
     * Does nothing before a successful load or when activity is null; nothing here clears
     * fullVideoAd after the video is shown.
     */
    public void showAd(Activity activity) {
        if (fullVideoAd != null && activity != null) {
            fullVideoAd.showFullVideoVs(activity);
        }
    }

    /**
     * No reference is released, so fullVideoAd stays set after destroy.
     */
    @Override
    public void destroy() {
        //empty function
    }

}
