/*
 * Loads a splash ad, shows its view in a container and can run its own countdown instead of the
 * SDK's. loadAd reports the request and asks vfNative for a splash within a 5000 ms timeout. On
 * success it stores the ad in splashAd and, if adSetting disallows the SDK countdown, turns that
 * countdown off. showAd binds the interaction listener and adds the splash view to the container.
 * Once the ad shows, startCountDown drives onAdTick and onAdTimeOver from a local timer of
 * adSetting's skip time, and skip, time-over and destroy stop it.
 */
package com.torrivio.sdk.ads.pangle;

import android.app.Activity;
import android.os.CountDownTimer;
import android.view.View;
import android.view.ViewGroup;

import com.bykv.vk.openvk.TTSphObject;
import com.bykv.vk.openvk.TTVfNative;
import com.bykv.vk.openvk.VfSlot;
import com.torrivio.sdk.TorriVioSDK;
import com.torrivio.sdk.util.Logger;
import com.ixmebex.analytics.TheoneclickAgent;
import com.ixmebex.analytics.event.TheoneEvent;

/**
 * @Describe 开屏广告
 */
public class PangleSplashAd extends PangleAdBase<PangleSplashAd> {

    /**
     * Null until onSphVsLoad runs, and showAd only logs an error while it is null.
     */
    private TTSphObject splashAd;

    /**
     * Holds the caller's container; it is assigned even when null, in which case showAd returns
     * early.
     */
    private ViewGroup container;

    /**
     * Created only when adSetting disallows the SDK countdown, and replaced on each onShow.
     */
    private CountDownTimer countDownTimer;


    public void loadAd(Activity activity) {
        initPangle(activity);
        // If initPangle leaves vfNative null, the SDK did not start: the load fails.
        if (notStarted()) {
            return;
        }
        analyticsEvent.putEnum("source", "pangle");
        analyticsEvent.putEnum("style", "splash");
        analyticsEvent.putEnum("ID", sourceBean.getPosId());
        // The request session key is the load time in milliseconds as text.
        analyticsEvent.putEnum("reqsess", System.currentTimeMillis() + "");
        analyticsEvent.putEnum("sourceId", sourceBean.getSourceId());
        // The preload flag is sent as "1" when set and "2" otherwise.
        analyticsEvent.putEnum("ispreload", sourceBean.isPreload() ? "1" : "2");
        analyticsEvent.putInfo("priority", sourceBean.getPriority() + "");
        analyticsEvent.putEnum("appId", sourceBean.getAppId());
        analyticsEvent.putEnum("placementId", sourceBean.getPlacementId());
        // The copy keeps "status" off analyticsEvent, which the click, show and skip events reuse.
        TheoneEvent theoneEvent = new TheoneEvent();
        theoneEvent.putAll(analyticsEvent);
        theoneEvent.putEnum("status", "request");
        TheoneclickAgent.onEvent(activity, "adRequest", theoneEvent);

        // Timeout in milliseconds passed to loadSphVs; a request that runs past it ends in
        // onTimeout rather than onError.
        final int AD_TIME_OUT = 5000;
        // Asks for a fixed 1080 by 1920 image size; adSetting's width and height are not used for
        // splash.
        VfSlot slot = new VfSlot.Builder()
                .setCodeId(sourceBean.getPosId())
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .build();
        vfNative.loadSphVs(slot, new TTVfNative.SphVfListener() {
            @Override
            public void onError(int code, String message) {
                Logger.infoWithLocation("TorriVioSDK", "csj loadSplashAd onError---> code: " + code + " msg: " + message);
                TheoneEvent theoneEvent = new TheoneEvent();
                theoneEvent.putAll(analyticsEvent);
                theoneEvent.putEnum("status_error", code + "," + message);
                TheoneclickAgent.onEvent(TorriVioSDK.getContext(), "adRequest", theoneEvent);
                if (adRequestListener != null) {
                    adRequestListener.onAdLoadFail(code, message);
                }
            }

            @Override
            public void onSphVsLoad(TTSphObject ad) {
                Logger.infoWithLocation("TorriVioSDK", "csj loadSplashAd onSplashAdLoad --->");
                TheoneEvent theoneEvent = new TheoneEvent();
                theoneEvent.putAll(analyticsEvent);
                theoneEvent.putEnum("status", "success");
                TheoneclickAgent.onEvent(TorriVioSDK.getContext(), "adRequest", theoneEvent);
                splashAd = ad;
                // Turning off the SDK countdown here pairs with startCountDown, which then
                // supplies ticks and time-over itself.
                if (adSetting != null && adSetting.isNotAllowSdkCountDown()) {
                    splashAd.setNotAllowSdkCountdown();
                }
                if (adRequestListener != null) {
                    adRequestListener.onAdLoaded();
                }
            }

            @Override
            public void onTimeout() {
                Logger.infoWithLocation("TorriVioSDK", "csj loadSplashAd timeout --->");
                TheoneEvent theoneEvent = new TheoneEvent();
                theoneEvent.putAll(analyticsEvent);
                // Timeouts share the adRequest event, with status_error set to "timeout", and
                // onAdLoadFail gets code -1.
                theoneEvent.putEnum("status_error", "timeout");
                TheoneclickAgent.onEvent(TorriVioSDK.getContext(), "adRequest", theoneEvent);
                if (adRequestListener != null) {
                    adRequestListener.onAdLoadFail(-1, "timeout");
                }
            }
        }, AD_TIME_OUT);
    }

    public void showAd(ViewGroup container) {
        this.container = container;
        if (container == null) {
            return;
        }
        if (splashAd != null) {
            Logger.error("TorriVioSDK", "showAd splashAd ---->");
            // Bound before the view is attached, so the listener is in place before the ad can be
            // shown.
            bindSplashListener();
            View mSplashView = splashAd.getSplashView();
            // Clears the container first so only the splash view remains.
            container.removeAllViews();
            container.addView(mSplashView);
        } else {
            Logger.error("TorriVioSDK", "showAd splashAd is null");
        }

    }


    @Override
    public void destroy() {
        // Stops the local countdown if one runs; cancelCountDown ignores the call when the SDK
        // countdown is allowed.
        cancelCountDown();
    }


    private void bindSplashListener() {
        splashAd.setSplashInteractionListener(new TTSphObject.VfInteractionListener() {
            @Override
            public void onClicked(View view, int type) {
                Logger.infoWithLocation("TorriVioSDK", "csj loadSplashAd onAdClicked --->");
                TheoneclickAgent.onEvent(TorriVioSDK.getContext(), "adClick", analyticsEvent);
                if (splashAdEventListener != null) {
                    splashAdEventListener.onAdClick();
                }
            }

            @Override
            public void onShow(View view, int type) {
                Logger.infoWithLocation("TorriVioSDK", "csj loadSplashAd onAdShow --->");
                TheoneclickAgent.onEvent(TorriVioSDK.getContext(), "adExposure", analyticsEvent);
                if (splashAdEventListener != null) {
                    splashAdEventListener.onAdShow();
                }
                // The local countdown starts at exposure, so its length measures display time, not
                // load time.
                startCountDown();
            }

            @Override
            public void onTimeOver() {
                Logger.infoWithLocation("TorriVioSDK", "csj loadSplashAd onAdTimeOver --->");
                if (splashAdEventListener != null) {
                    splashAdEventListener.onAdTimeOver();
                }
                // Stops the local timer so it does not keep ticking after the SDK ends the ad.
                cancelCountDown();
            }

            @Override
            public void onSkip() {
                Logger.infoWithLocation("TorriVioSDK", "csj loadSplashAd onAdSkip --->");
                // A skip is reported as a close, both to analytics and to the listener.
                TheoneclickAgent.onEvent(TorriVioSDK.getContext(), "adClose", analyticsEvent);
                if (splashAdEventListener != null) {
                    splashAdEventListener.onAdClose();
                }
                cancelCountDown();
            }
        });
    }

    private void startCountDown() {
        // Does nothing unless adSetting disallows the SDK countdown.
        if (adSetting != null && adSetting.isNotAllowSdkCountDown()) {
            // Cancels a timer left from an earlier show so two never tick at once.
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
            // The skip time is the timer's length in milliseconds; e.g. 5000 with the 100 ms
            // interval gives about 50 onAdTick calls counting down from about 5000.
            int duration = adSetting.getSkipTime();
            countDownTimer = new CountDownTimer(duration, 100L) {
                @Override
                public void onTick(long millisUntilFinished) {
                    Logger.info("TorriVioSDK", "csj loadSplash onTick ---> " + millisUntilFinished);
                    if (splashAdEventListener != null) {
                        splashAdEventListener.onAdTick(millisUntilFinished);
                    }
                }

                @Override
                public void onFinish() {
                    Logger.info("TorriVioSDK", "csj loadSplash onFinish ---> ");
                    // Goes through the same cancel path as skip and time-over before telling the
                    // listener the time is over.
                    cancelCountDown();
                    if (splashAdEventListener != null) {
                        splashAdEventListener.onAdTimeOver();
                    }
                }
            };
            countDownTimer.start();
        }
    }

    private void cancelCountDown() {
        // Cancels only when the setting that created the timer is on and a timer exists.
        if (adSetting != null && adSetting.isNotAllowSdkCountDown() && countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

}
