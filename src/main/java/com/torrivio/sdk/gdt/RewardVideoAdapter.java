/*
 * Loads and shows a GDT rewarded video ad and reports through two listeners: adRequestListener
 * hears load success and failure, and videoAdListener hears show, reward, click, completion and
 * close. loadAd records request fields in the inherited analyticsEvent, logs an "adRequest" event
 * and starts loading; showAd then plays the ad on a given activity. Exposure, click and close
 * analytics reuse analyticsEvent, while request status events go out as copies.
 */
package com.torrivio.sdk.gdt;

import android.app.Activity;

import com.torrivio.sdk.TorriVioSDK;
import com.torrivio.sdk.util.Logger;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;
import com.ixmebex.analytics.TheoneclickAgent;
import com.ixmebex.analytics.event.TheoneEvent;

public class RewardVideoAdapter extends GdtBaseAd<RewardVideoAdapter> {

    /**
     * Created by loadAd; showAd does nothing while it is null.
     */
    private RewardVideoAD rewardVideoAD;

    @Override
    public void destroy() {
    }

    public void loadAd(Activity activity) {
        initSdk(activity);
        // ispreload is "1" for a preload and "2" otherwise, and reqsess is the current time in
        // milliseconds as text. These keys stay in analyticsEvent for the later exposure, click
        // and close events.
        analyticsEvent.putEnum("source", "qq");
        analyticsEvent.putEnum("style", "rewarded");
        analyticsEvent.putEnum("ID", sourceBean.getPosId());
        analyticsEvent.putEnum("reqsess", System.currentTimeMillis() + "");
        analyticsEvent.putEnum("sourceId", sourceBean.getSourceId());
        analyticsEvent.putEnum("ispreload", sourceBean.isPreload() ? "1" : "2");
        analyticsEvent.putInfo("priority", sourceBean.getPriority()+"");
        analyticsEvent.putEnum("appId", sourceBean.getAppId());
        analyticsEvent.putEnum("placementId", sourceBean.getPlacementId());
        // Copied so the status key doesn't leak into analyticsEvent.
        TheoneEvent event = new TheoneEvent();
        event.putAll(analyticsEvent);
        event.putEnum("status", "request");
        TheoneclickAgent.onEvent(activity, "adRequest", event);
        rewardVideoAD = new RewardVideoAD(activity.getApplication(), sourceBean.getPosId(), rewardListener);
        rewardVideoAD.loadAD();
    }

    public void showAd(Activity activity) {
        // Guards only against loadAd not having run or a null activity; whether onADLoad has
        // arrived is not checked here.
        if (rewardVideoAD != null && activity != null) {
            rewardVideoAD.showAD(activity);
        }
    }

    RewardVideoADListener rewardListener = new RewardVideoADListener() {
        @Override
        public void onADLoad() {
            Logger.infoWithLocation("TorriVioSDK", "gdt RewardVideoAD onADLoad---> ");
            TheoneEvent event = new TheoneEvent();
            event.putAll(analyticsEvent);
            event.putEnum("status", "success");
            TheoneclickAgent.onEvent(TorriVioSDK.getContext(), "adRequest", event);

            if (adRequestListener != null)
                adRequestListener.onAdLoaded();
        }

        @Override
        public void onVideoCached() {
            Logger.infoWithLocation("TorriVioSDK", "gdt RewardVideoAD onVideoCached---> ");
        }

        @Override
        public void onADShow() {
            Logger.infoWithLocation("TorriVioSDK", "gdt RewardVideoAD onADShow---> ");
            // Exposure analytics are sent when the ad is shown; onADExpose below only logs.
            TheoneclickAgent.onEvent(TorriVioSDK.getContext(), "adExposure", analyticsEvent);
            if (videoAdListener != null)
                videoAdListener.onAdShow();
        }

        @Override
        public void onADExpose() {
            Logger.infoWithLocation("TorriVioSDK", " onADExpose---> ");
        }

        @Override
        public void onReward() {
            Logger.infoWithLocation("TorriVioSDK", "gdt RewardVideoAD onReward---> ");
            // The reward is forwarded as onRewardVerify, and no analytics event is sent for it.
            if (videoAdListener != null)
                videoAdListener.onRewardVerify();
        }

        @Override
        public void onADClick() {
            Logger.infoWithLocation("TorriVioSDK", "gdt RewardVideoAD onADClick---> ");
            TheoneclickAgent.onEvent(TorriVioSDK.getContext(), "adClick", analyticsEvent);
            if (videoAdListener != null)
                videoAdListener.onAdClick();
        }

        @Override
        public void onVideoComplete() {
            Logger.infoWithLocation("TorriVioSDK", "gdt RewardVideoAD onVideoComplete---> ");
            if (videoAdListener != null)
                videoAdListener.onVideoComplete();
        }

        @Override
        public void onADClose() {
            Logger.infoWithLocation("TorriVioSDK", "gdt RewardVideoAD onADClose---> ");
            TheoneclickAgent.onEvent(TorriVioSDK.getContext(), "adClose", analyticsEvent);

            if (videoAdListener != null)
                videoAdListener.onAdClose();
        }

        @Override
        public void onError(AdError adError) {
            // Every error is handled as a load failure, whatever stage it comes from: a copied
            // "adRequest" event with "code,message" in status_error is logged, and
            // adRequestListener gets onAdLoadFail. videoAdListener is not called.
            Logger.infoWithLocation("TorriVioSDK", "gdt RewardVideoAD onError--->" + " code: " + adError.getErrorCode() + " msg: " + adError.getErrorMsg());
            TheoneEvent event = new TheoneEvent();
            event.putAll(analyticsEvent);
            event.putEnum("status_error", adError.getErrorCode()+","+adError.getErrorMsg());
            TheoneclickAgent.onEvent(TorriVioSDK.getContext(), "adRequest", event);
            if (adRequestListener != null)
                adRequestListener.onAdLoadFail(adError.getErrorCode(),adError.getErrorMsg());
        }
    };


}
