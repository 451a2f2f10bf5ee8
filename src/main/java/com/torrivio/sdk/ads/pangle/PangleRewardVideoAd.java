/*
 * Loads and plays a rewarded video through vfNative. loadAd tags analyticsEvent with request
 * fields, reports the request, and builds a slot with a reward amount of 1. The slot gets an
 * express size only when adSetting gives a non-zero width and height. On load the ad is stored in
 * rewardVideoAd and wired to the shared interactionListener before adRequestListener hears
 * onAdLoaded, so showAd only starts playback. Playback callbacks send show, click and close
 * analytics and forward to videoAdListener, and a reward is passed on only when it is verified.
 */
package com.torrivio.sdk.ads.pangle;

import android.app.Activity;

import com.bykv.vk.openvk.TTRdVideoObject;
import com.bykv.vk.openvk.TTVfNative;
import com.bykv.vk.openvk.VfSlot;
import com.torrivio.sdk.TorriVioSDK;
import com.torrivio.sdk.util.Logger;
import com.ixmebex.analytics.TheoneclickAgent;
import com.ixmebex.analytics.event.TheoneEvent;

/**
 * @Describe 激励视频
 */
public class PangleRewardVideoAd extends PangleAdBase<PangleRewardVideoAd> {

    /**
     * Null until onRdVideoVrLoad runs, and showAd does nothing while it is null.
     */
    private TTRdVideoObject rewardVideoAd;

    public void loadAd(Activity activity) {
        initPangle(activity);
        // If initPangle leaves vfNative null, the SDK did not start: the load fails.
        if (notStarted()) {
            return;
        }
        analyticsEvent.putEnum("source", "pangle");
        analyticsEvent.putEnum("style", "rewarded");
        analyticsEvent.putEnum("ID", sourceBean.getPosId());
        // The request session key is the load time in milliseconds as text.
        analyticsEvent.putEnum("reqsess", System.currentTimeMillis() + "");
        analyticsEvent.putEnum("sourceId", sourceBean.getSourceId());
        // The preload flag is sent as "1" when set and "2" otherwise.
        analyticsEvent.putEnum("ispreload", sourceBean.isPreload() ? "1" : "2");
        analyticsEvent.putInfo("priority", sourceBean.getPriority() + "");
        analyticsEvent.putEnum("appId", sourceBean.getAppId());
        analyticsEvent.putEnum("placementId", sourceBean.getPlacementId());
        // The copy keeps "status" off analyticsEvent, which the playback callbacks send unchanged.
        TheoneEvent theoneEvent = new TheoneEvent();
        theoneEvent.putAll(analyticsEvent);
        theoneEvent.putEnum("status", "request");
        TheoneclickAgent.onEvent(activity, "adRequest", theoneEvent);
        VfSlot slot = null;
        // Both sizes must be non-zero to request an express size; e.g. width 1080 with height 0
        // takes the second builder, which leaves out setExpressViewAcceptedSize.
        if (adSetting != null && adSetting.getAdWidth() != 0 && adSetting.getAdHeight() != 0) {
            slot = new VfSlot.Builder()
                    .setCodeId(sourceBean.getPosId())//广告位id
                    .setSupportDeepLink(true)
                    .setRewardName("金币") //奖励的名称
                    .setRewardAmount(1)  //奖励的数量
                    .setExpressViewAcceptedSize(adSetting.getAdWidth(), adSetting.getAdHeight())
                    .setUserID("")
                    .setOrientation(1)
                    .build();
        } else {
            // The same settings as above without the express size.
            slot = new VfSlot.Builder()
                    .setCodeId(sourceBean.getPosId())//广告位id
                    .setSupportDeepLink(true)
                    .setRewardName("金币") //奖励的名称
                    .setRewardAmount(1)  //奖励的数量
                    .setUserID("")
                    .setOrientation(1)
                    .build();
        }
        vfNative.loadRdVideoVr(slot, new TTVfNative.RdVideoVfListener() {
            @Override
            public void onError(int code, String message) {
                Logger.infoWithLocation("TorriVioSDK", "csj loadRewardVideoAd onError--> code: " + code + " msg: " + message);
                TheoneEvent theoneEvent = new TheoneEvent();
                theoneEvent.putAll(analyticsEvent);
                // The failure is sent under the adRequest name with status_error holding
                // "code,message".
                theoneEvent.putEnum("status_error", code + "," + message);
                TheoneclickAgent.onEvent(TorriVioSDK.getContext(), "adRequest", theoneEvent);
                if (adRequestListener != null) {
                    adRequestListener.onAdLoadFail(code, message);
                }
            }

            @Override
            public void onRdVideoVrLoad(TTRdVideoObject ttRewardVideoAd) {
                Logger.infoWithLocation("TorriVioSDK", "csj loadRewardVideoAd onRewardVideoAdLoad -->");
                // The single delivered ad replaces any earlier one held in rewardVideoAd.
                TheoneEvent theoneEvent = new TheoneEvent();
                theoneEvent.putAll(analyticsEvent);
                theoneEvent.putEnum("status", "success");
                TheoneclickAgent.onEvent(TorriVioSDK.getContext(), "adRequest", theoneEvent);
                rewardVideoAd = ttRewardVideoAd;
                // The listener is attached at load time, not in showAd, so it is in place before
                // playback starts.
                rewardVideoAd.setRdVrInteractionListener(interactionListener);
                if (adRequestListener != null) {
                    adRequestListener.onAdLoaded();
                }
            }

            // Caching is only logged; callers were already told the ad is ready in
            // onRdVideoVrLoad.
            @Override
            public void onRdVideoCached() {
                Logger.infoWithLocation("TorriVioSDK", "csj loadRewardVideoAd onRewardVideoCached-->");
            }
        });
    }

    public void showAd(Activity activity) {
        // Needs both a loaded ad and an activity; otherwise nothing plays and no callback fires.
        if (rewardVideoAd != null && activity != null) {
            rewardVideoAd.showRdVideoVr(activity);
        }
    }

    @Override
    public void destroy() {

    }

    /**
     * One listener, set up when the field is initialised, serves every ad this instance loads, and
     * it reads analyticsEvent and videoAdListener when each callback runs.
     */
    TTRdVideoObject.RdVrInteractionListener interactionListener = new TTRdVideoObject.RdVrInteractionListener() {
        @Override
        public void onShow() {
            Logger.infoWithLocation("TorriVioSDK", "csj loadRewardVideoAd onAdShow--->");
            TheoneclickAgent.onEvent(TorriVioSDK.getContext(), "adExposure", analyticsEvent);
            if (videoAdListener != null) {
                videoAdListener.onAdShow();
            }
        }

        @Override
        public void onVideoBarClick() {
            Logger.infoWithLocation("TorriVioSDK", "csj loadRewardVideoAd onAdClick--->");
            TheoneclickAgent.onEvent(TorriVioSDK.getContext(), "adClick", analyticsEvent);
            if (videoAdListener != null) {
                videoAdListener.onAdClick();
            }
        }

        @Override
        public void onClose() {
            Logger.infoWithLocation("TorriVioSDK", "csj loadRewardVideoAd onAdClose--->");
            TheoneclickAgent.onEvent(TorriVioSDK.getContext(), "adClose", analyticsEvent);
            if (videoAdListener != null) {
                videoAdListener.onAdClose();
            }
        }

        @Override
        public void onVideoComplete() {
            // Completion, error and skip are forwarded without any analytics event.
            Logger.infoWithLocation("TorriVioSDK", "csj loadRewardVideoAd onVideoComplete--->");
            if (videoAdListener != null) {
                videoAdListener.onVideoComplete();
            }
        }

        @Override
        public void onVideoError() {
            Logger.infoWithLocation("TorriVioSDK", "csj loadRewardVideoAd onVideoError--->");
            if (videoAdListener != null) {
                videoAdListener.onVideoError();
            }
        }

        @Override
        public void onRdVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {
            // Reward amount, name and error details are only available here; the listener learns
            // just that the reward was verified.
            Logger.infoWithLocation("TorriVioSDK", "csj loadRewardVideoAd onRewardVerify--->");
            // Only a verified reward is passed on.
            if (rewardVerify && videoAdListener != null) {
                videoAdListener.onRewardVerify();
            }
        }

        @Override
        public void onSkippedVideo() {
            Logger.infoWithLocation("TorriVioSDK", "csj loadRewardVideoAd onSkippedVideo--->");
            if (videoAdListener != null) {
                videoAdListener.onSkippedVideo();
            }
        }

    };

}
