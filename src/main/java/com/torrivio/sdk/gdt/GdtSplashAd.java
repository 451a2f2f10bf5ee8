/*
 * Fetches a splash ad through the SplashAD SDK without showing it, then shows it on demand.
 * requestAd starts the SDK, tags analyticsEvent, sends the adRequest event and builds a SplashAD
 * with splashListener and an optional custom skip view; fetchAdOnly starts the load. showAd should
 * follow a successful load and puts the ad into the given container. splashListener turns SDK
 * callbacks into analytics events and listener calls: adRequestListener gets the load result, and
 * splashAdEventListener gets the countdown, show, click and close.
 */
package com.torrivio.sdk.gdt;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.torrivio.sdk.TorriVioSDK;
import com.torrivio.sdk.util.Logger;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;
import com.ixmebex.analytics.TheoneclickAgent;
import com.ixmebex.analytics.event.TheoneEvent;

/**
 * 广点通开屏广告实现类
 */
public class GdtSplashAd extends GdtBaseAd<GdtSplashAd> {

    /**
     * Starts as null and keeps its earlier value when adSetting supplies no skip view.
     */
    private View skipView;//自定义跳过按钮

    private SplashAD splashAd;

    /**
     * 拉取开屏广告
     */
    public void requestAd(Activity activity) {
        //初始化SDK
        initSdk(activity);
        //埋点数据
        analyticsEvent.putEnum("source", "qq");
        // Tagged with source "qq" and style "splash"; these keys stay in analyticsEvent for later
        // exposure, click and close events.
        analyticsEvent.putEnum("style", "splash");
        analyticsEvent.putEnum("ID", sourceBean.getPosId());
        analyticsEvent.putEnum("reqsess", System.currentTimeMillis() + "");
        analyticsEvent.putEnum("sourceId", sourceBean.getSourceId());
        // ispreload is "1" for a preload and "2" otherwise.
        analyticsEvent.putEnum("ispreload", sourceBean.isPreload() ? "1":"2");
        analyticsEvent.putInfo("priority", sourceBean.getPriority() + "");
        analyticsEvent.putEnum("appId", sourceBean.getAppId());
        analyticsEvent.putEnum("placementId", sourceBean.getPlacementId());
        //事件上报
        TheoneEvent adRequest = new TheoneEvent();
        // The status goes on a new event, never on analyticsEvent itself.
        adRequest.putAll(analyticsEvent);
        adRequest.putEnum("status", "request");
        TheoneclickAgent.onEvent(activity, "adRequest", adRequest);
        // 1、拉取开屏广告，成功后即得到 SplashAD 对象
        // 2、通过 SplashAD 的方法来控制广告的展示
        if (adSetting != null && adSetting.getSkipView() != null) {
            skipView = adSetting.getSkipView();
        }
        // splashListener is set by a field initialiser, so it is already non-null here. Each call
        // replaces splashAd with a new instance.
        splashAd = new SplashAD(activity, skipView, sourceBean.getPosId(), splashListener, 5000);
        splashAd.fetchAdOnly();
    }

    public void showAd(ViewGroup container) {
        // Before requestAd has run, splashAd is null and nothing is shown.
        if (splashAd != null) {
            splashAd.showAd(container);
        }
    }

    @Override
    public void destroy() {

    }

    /**
     * One listener serves every SplashAD this object creates. Each callback reads analyticsEvent
     * when it fires, so a newer requestAd changes the data sent for an earlier ad.
     */
    SplashADListener splashListener = new SplashADListener() {
        @Override
        public void onADTick(long millisUntilFinished) {
            Logger.infoWithLocation("TorriVioSDK", "gdt splash onADTick---> " + millisUntilFinished);
            //更新倒计时
            if (splashAdEventListener != null) {
                // Passes the remaining milliseconds through unchanged, for the caller's countdown.
                splashAdEventListener.onAdTick(millisUntilFinished);
            }
        }

        @Override
        public void onADPresent() {
            // Only logged; the adExposure event and onAdShow come from onADExposure.
            Logger.infoWithLocation("TorriVioSDK", "gdt splash onADPresent---> ");
        }

        @Override
        public void onADLoaded(long expireTimestamp) {
            Logger.infoWithLocation("TorriVioSDK", "gdt splash onADLoaded---> ");
            //事件上报
            TheoneEvent adRequest = new TheoneEvent();
            adRequest.putAll(analyticsEvent);
            adRequest.putEnum("status", "success");
            // The success event is separate from the request event sent in requestAd; both carry
            // analyticsEvent's keys.
            TheoneclickAgent.onEvent(TorriVioSDK.getContext(), "adRequest", adRequest);
            if (adRequestListener != null) {
                adRequestListener.onAdLoaded();
            }
        }

        @Override
        public void onADExposure() {
            Logger.infoWithLocation("TorriVioSDK", "gdt splash onADExposure---> ");
            //事件上报
            TheoneclickAgent.onEvent(TorriVioSDK.getContext(), "adExposure", analyticsEvent);
            if (splashAdEventListener != null) {
                splashAdEventListener.onAdShow();
            }
        }

        @Override
        public void onADClicked() {
            Logger.infoWithLocation("TorriVioSDK", "gdt splash onADClicked---> ");
            //事件上报
            TheoneclickAgent.onEvent(TorriVioSDK.getContext(), "adClick", analyticsEvent);
            if (splashAdEventListener != null) {
                splashAdEventListener.onAdClick();
            }
        }

        @Override
        public void onADDismissed() {
            Logger.infoWithLocation("TorriVioSDK", "gdt splash onADDismissed---> ");
            //事件上报
            TheoneclickAgent.onEvent(TorriVioSDK.getContext(), "adClose", analyticsEvent);
            //回调关闭
            if (splashAdEventListener != null) {
                splashAdEventListener.onAdClose();
            }
        }

        @Override
        public void onNoAD(AdError adError) {
            Logger.infoWithLocation("TorriVioSDK", "gdt splash onNoAD---> errorCode: " + adError.getErrorCode() + " errorMsg: " + adError.getErrorMsg());
            //事件上报
            TheoneEvent adRequest = new TheoneEvent();
            adRequest.putAll(analyticsEvent);
            // Recorded as "code,msg" from the SDK's AdError, and the same code and message go to
            // onAdLoadFail.
            adRequest.putEnum("status_error", adError.getErrorCode() + "," + adError.getErrorMsg());
            TheoneclickAgent.onEvent(TorriVioSDK.getContext(), "adRequest", adRequest);
            if (adRequestListener != null) {
                adRequestListener.onAdLoadFail(adError.getErrorCode(), adError.getErrorMsg());
            }
        }
    };
}
