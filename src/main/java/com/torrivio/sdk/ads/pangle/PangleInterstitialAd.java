/*
 * Loads and shows one interstitial template ad through vfNative. loadAd tags the shared
 * analyticsEvent with request fields and reports an adRequest event. It then asks for a single ad
 * sized from adSetting, and the load callback keeps the first ad in expressAd and tells
 * adRequestListener. showAd must follow a successful load: it binds the interaction listener and
 * starts rendering. The ad reaches the screen only from onRenderSuccess, while click, show and
 * dismiss callbacks send analytics events and forward to adEventListener.
 */
package com.torrivio.sdk.ads.pangle;

import android.app.Activity;
import android.view.View;

import com.bykv.vk.openvk.TTNtExpressObject;
import com.bykv.vk.openvk.TTVfNative;
import com.bykv.vk.openvk.VfSlot;
import com.torrivio.sdk.TorriVioSDK;
import com.torrivio.sdk.util.Logger;
import com.ixmebex.analytics.TheoneclickAgent;
import com.ixmebex.analytics.event.TheoneEvent;

import java.util.List;

/**
 * @Describe 插屏广告
 */
public class PangleInterstitialAd extends PangleAdBase<PangleInterstitialAd> {

    /**
     * Set only by a successful load, so it is null until then and showAd and destroy do nothing
     * before it.
     */
    protected TTNtExpressObject expressAd;

    public void loadAd(Activity activity) {
        initPangle(activity);
        // If initPangle leaves vfNative null, the SDK did not start: the load fails.
        if (notStarted()) {
            return;
        }
        analyticsEvent.putEnum("source", "pangle");
        analyticsEvent.putEnum("style", "interstitial");
        analyticsEvent.putEnum("ID", sourceBean.getPosId());
        // The request session key is the load time in milliseconds as text, so each loadAd call
        // tags the events that follow with a new value.
        analyticsEvent.putEnum("reqsess", System.currentTimeMillis() + "");
        analyticsEvent.putEnum("sourceId", sourceBean.getSourceId());
        // The preload flag is sent as "1" when set and "2" otherwise.
        analyticsEvent.putEnum("ispreload", sourceBean.isPreload() ? "1" : "2");
        analyticsEvent.putInfo("priority", sourceBean.getPriority() + "");
        analyticsEvent.putEnum("appId", sourceBean.getAppId());
        analyticsEvent.putEnum("placementId", sourceBean.getPlacementId());
        // A copy is built so the "status" field stays off analyticsEvent, which the click, show
        // and close events reuse without it.
        TheoneEvent theoneEvent = new TheoneEvent();
        theoneEvent.putAll(analyticsEvent);
        theoneEvent.putEnum("status", "request");
        TheoneclickAgent.onEvent(activity, "adRequest", theoneEvent);
        // 广告区期望的 view 大小
        float width = adSetting != null ? adSetting.getAdWidth() : 0f;
        float height = adSetting != null ? adSetting.getAdHeight() : 0f;

        VfSlot slot = new VfSlot.Builder()
                .setCodeId(sourceBean.getPosId())//广告代码
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(width, height)//期望模版广告view的size
                .build();
        // The listener runs after loadAd has returned, so callers learn the result only through
        // adRequestListener.
        vfNative.loadItExpressVi(slot, new TTVfNative.NtExpressVfListener() {
            @Override
            public void onError(int code, String message) {
                Logger.infoWithLocation("TorriVioSDK", "csj loadInteractionExpressAd onError---> code: " + code + " msg: " + message);
                TheoneEvent theoneEvent = new TheoneEvent();
                theoneEvent.putAll(analyticsEvent);
                // Failures go out under the same adRequest event name, told apart by a
                // status_error field of code and message joined by a comma, e.g. "-1,empty ad
                // list" for the empty-list case below.
                theoneEvent.putEnum("status_error", code + "," + message);
                TheoneclickAgent.onEvent(TorriVioSDK.getContext(), "adRequest", theoneEvent);
                if (adRequestListener != null) {
                    adRequestListener.onAdLoadFail(code, message);
                }
            }

            @Override
            public void onNtExpressVnLoad(List<TTNtExpressObject> ads) {
                Logger.infoWithLocation("TorriVioSDK", "csj loadInteractionExpressAd onNativeExpressAdLoad---> ");
                // A null or empty list is reported as a failed load.
                if (ads == null || ads.size() == 0) {
                    // Reuses this listener's own error path, so an empty result sends the same
                    // status_error event and onAdLoadFail call, with code -1.
                    onError(-1, "empty ad list");
                    return;
                }
                TheoneEvent theoneEvent = new TheoneEvent();
                theoneEvent.putAll(analyticsEvent);
                theoneEvent.putEnum("status", "success");
                TheoneclickAgent.onEvent(TorriVioSDK.getContext(), "adRequest", theoneEvent);
                // Only the first ad is kept, matching the slot's ad count of 1.
                expressAd = ads.get(0);
                if (adRequestListener != null) {
                    adRequestListener.onAdLoaded();
                }
            }
        });
    }

    public void showAd(Activity activity) {
        if (expressAd != null) {
            // Bound before render() so the render outcome callbacks below have a listener to
            // reach.
            bindInteractionListener(expressAd, activity);
            //调用render开始渲染广告
            expressAd.render();
        }
    }

    @Override
    public void destroy() {
        if (expressAd != null) {
            expressAd.destroy();
        }
    }

    /**
     * Routes the ad's callbacks to analytics and adEventListener, and keeps the activity to show
     * the ad once rendering succeeds.
     */
    private void bindInteractionListener(TTNtExpressObject expressAd, Activity activity) {
        //设置广告互动监听回调
        expressAd.setExpressInteractionListener(new TTNtExpressObject.NtInteractionListener() {
            @Override
            public void onClicked(View view, int type) {
                Logger.infoWithLocation("TorriVioSDK", "csj loadInteractionExpressAd onAdClicked---> ");
                // Click and show events send analyticsEvent itself, which carries the request
                // fields but no status.
                TheoneclickAgent.onEvent(TorriVioSDK.getContext(), "adClick", analyticsEvent);
                if (adEventListener != null) {
                    adEventListener.onAdClick();
                }
            }

            @Override
            public void onShow(View view, int type) {
                Logger.infoWithLocation("TorriVioSDK", "csj loadInteractionExpressAd onAdShow---> ");
                TheoneclickAgent.onEvent(TorriVioSDK.getContext(), "adExposure", analyticsEvent);
                if (adEventListener != null) {
                    adEventListener.onAdShow();
                }
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                // Render failures are only logged and forwarded, with no analytics event, and
                // nothing is shown.
                Logger.infoWithLocation("TorriVioSDK", "csj loadInteractionExpressAd onRenderFail---> code: " + code + " msg: " + msg);
                if (adEventListener != null) {
                    adEventListener.onRenderFail(code, msg);
                }
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                Logger.infoWithLocation("TorriVioSDK", "csj loadInteractionExpressAd onRenderSuccess---> ");
                if (adEventListener != null) {
                    adEventListener.onRenderSuccess(view);
                }
                // Reads the field rather than the shadowing parameter, so the ad shown is whatever
                // expressAd holds when rendering finishes.
                if(PangleInterstitialAd.this.expressAd != null) {
                    PangleInterstitialAd.this.expressAd.showInteractionExpress(activity);
                }
            }

            @Override
            public void onDismiss() {
                Logger.infoWithLocation("TorriVioSDK", "csj loadInteractionExpressAd onAdDismiss---> ");
                TheoneclickAgent.onEvent(TorriVioSDK.getContext(), "adClose", analyticsEvent);
                if (adEventListener != null) {
                    adEventListener.onAdClose();
                }
            }

        });
    }
}
