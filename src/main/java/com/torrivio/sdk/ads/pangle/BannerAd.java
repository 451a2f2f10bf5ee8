/*
 * Loads and shows one Pangle express banner. requestAd starts the SDK, records the request fields
 * in analyticsEvent, sends an adRequest event and asks for one ad sized from adSetting; the first
 * ad returned is kept in expressAd. showAd must come after onAdLoaded: it stores the container,
 * binds the interaction and dislike callbacks and renders the ad, and the render-success callback
 * puts the rendered view into that container. destroy releases the kept ad.
 */
package com.torrivio.sdk.ads.pangle;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.bykv.vk.openvk.TTNtExpressObject;
import com.bykv.vk.openvk.TTVfDislike;
import com.bykv.vk.openvk.TTVfNative;
import com.bykv.vk.openvk.VfSlot;
import com.torrivio.sdk.TorriVioSDK;
import com.torrivio.sdk.util.Logger;
import com.ixmebex.analytics.TheoneclickAgent;
import com.ixmebex.analytics.event.TheoneEvent;

import java.util.List;

public class BannerAd extends PangleAdBase<BannerAd> {

    private ViewGroup container;
    private TTNtExpressObject expressAd;

    public void requestAd(final Activity activity) {
        initPangle(activity);
        // If initPangle leaves vfNative null, the SDK did not start: the load fails.
        if (notStarted()) {
            return;
        }
        // These fields go into every later adRequest, adClick and adExposure event for this
        // object; ispreload is 1 for a preload and 2 otherwise, and reqsess is the request time in
        // milliseconds as text.
        analyticsEvent.putEnum("source", "pangle");
        analyticsEvent.putEnum("style", "banner");
        analyticsEvent.putEnum("ID", sourceBean.getPosId());
        analyticsEvent.putEnum("reqsess", System.currentTimeMillis() + "");
        analyticsEvent.putEnum("sourceId", sourceBean.getSourceId());
        analyticsEvent.putEnum("ispreload", sourceBean.isPreload() ? "1" : "2");
        analyticsEvent.putInfo("priority", sourceBean.getPriority() + "");
        analyticsEvent.putEnum("appId", sourceBean.getAppId());
        analyticsEvent.putEnum("placementId", sourceBean.getPlacementId());

        // The status is put on a separate event built from analyticsEvent, so analyticsEvent
        // itself never gets a status key and the click and exposure events carry none.
        TheoneEvent requestEvent = new TheoneEvent();
        requestEvent.putAll(analyticsEvent);
        requestEvent.putEnum("status", "request");
        TheoneclickAgent.onEvent(activity, "adRequest", requestEvent);

        // A null adSetting sends a size of 0 by 0; a setting of 320 by 50 is passed on as 320 by
        // 50 with no scaling here.
        float expressViewWidth = adSetting != null ? adSetting.getAdWidth() : 0;
        float expressViewHeight = adSetting != null ? adSetting.getAdHeight() : 0;
        Logger.info("TorriVioSDK", " requestAd---> " + " expressViewWidth: " + expressViewWidth + " expressViewHeight: " + expressViewHeight);
        VfSlot vfSlot = new VfSlot.Builder()
                .setCodeId(sourceBean.getPosId())
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(expressViewWidth, expressViewHeight)
                .build();
        // requestAd reports nothing on success by itself; the outcome reaches adRequestListener
        // only through these callbacks.
        vfNative.loadBnExpressVb(vfSlot, new TTVfNative.NtExpressVfListener() {
            @Override
            public void onError(int code, String message) {
                Logger.infoWithLocation("TorriVioSDK", "loadBannerExpressAd---> " + "code: " + code + " msg: " + message);
                // The error event puts the code and message, joined by a comma, under
                // status_error; an empty result, for example, gives "-1,empty ad list".
                TheoneEvent requestEvent = new TheoneEvent();
                requestEvent.putAll(analyticsEvent);
                requestEvent.putEnum("status_error", code + "," + message);
                TheoneclickAgent.onEvent(TorriVioSDK.getContext(), "adRequest", requestEvent);

                if (adRequestListener != null) {
                    adRequestListener.onAdLoadFail(code, message);
                }
            }

            @Override
            public void onNtExpressVnLoad(List<TTNtExpressObject> ads) {
                Logger.infoWithLocation("TorriVioSDK", "csj onNativeExpressAdLoad---> ");
                // A null or empty list is reported as a failed load.
                if (ads == null || ads.size() == 0) {
                    onError(-1, "empty ad list");
                    return;
                }
                TheoneEvent requestEvent = new TheoneEvent();
                requestEvent.putAll(analyticsEvent);
                requestEvent.putEnum("status", "success");
                TheoneclickAgent.onEvent(TorriVioSDK.getContext(), "adRequest", requestEvent);

                // Only the first ad is kept; showAd and destroy act on whatever expressAd holds
                // last.
                expressAd = ads.get(0);
                if (adRequestListener != null) {
                    adRequestListener.onAdLoaded();
                }
            }

        });
    }

    /**
     * Called before a successful load, this stores the container and then renders nothing, because
     * expressAd is still null.
     */
    public void showAd(Activity activity, ViewGroup container) {
        this.container = container;
        if (this.container == null) {
            Logger.error("TorriVioSDK", "showAd csj banner container is null");
            return;
        }

        // Both callbacks are bound before render() so that its success or failure reaches them.
        if (expressAd != null) {
            bindExpressListener(expressAd);
            bindDislikeCallback(activity, expressAd);
            expressAd.render();
        }
    }

    @Override
    public void destroy() {
        // Does nothing before a successful load.
        if (expressAd != null) {
            expressAd.destroy();
        }
    }

    private void bindExpressListener(TTNtExpressObject ad) {
        ad.setExpressInteractionListener(new TTNtExpressObject.ExpressNtInteractionListener() {
            @Override
            public void onClicked(View view, int type) {
                Logger.infoWithLocation("TorriVioSDK", "csj TTNativeExpressAd onAdClicked--->");
                TheoneclickAgent.onEvent(TorriVioSDK.getContext(), "adClick", analyticsEvent);
                if (adEventListener != null) {
                    adEventListener.onAdClick();
                }
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                Logger.infoWithLocation("TorriVioSDK", "csj TTNativeExpressAd onRenderFail---> " + "code: " + code + " msg: " + msg);
                if (adEventListener != null) {
                    adEventListener.onRenderFail(code, msg);
                }
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                Logger.infoWithLocation("TorriVioSDK", "csj TTNativeExpressAd onRenderSuccess---> ");
                // The container is emptied first so that a repeated render leaves only the newest
                // banner in it.
                container.removeAllViews();
                container.addView(view);
                if (adEventListener != null) {
                    adEventListener.onRenderSuccess(view);
                }
            }

            @Override
            public void onShow(View view, int type) {
                Logger.infoWithLocation("TorriVioSDK", "csj TTNativeExpressAd onAdShow--->");
                // Exposure and click events send analyticsEvent itself, holding the fields set by
                // the most recent request.
                TheoneclickAgent.onEvent(TorriVioSDK.getContext(), "adExposure", analyticsEvent);
                if (adEventListener != null) {
                    adEventListener.onAdShow();
                }
            }
        });
    }

    /**
     * Clears the banner container and reports a close when the user dislikes the ad.
     */
    protected void bindDislikeCallback(Activity activity, TTNtExpressObject ad) {
        ad.setDislikeCallback(activity, new TTVfDislike.DislikeInteractionCallback() {
            @Override
            public void onCancel() {
                Logger.infoWithLocation("TorriVioSDK", "csj dislike onCancel---> ");
            }

            @Override
            public void onRefuse() {
                Logger.infoWithLocation("TorriVioSDK", "csj dislike onRefuse---> ");
            }

            @Override
            public void onSelected(int position, String value) {
                Logger.infoWithLocation("TorriVioSDK", "csj dislike onSelected---> ");
                // A later showAd call with a null container sets this field to null before it
                // returns, so the check is still needed here.
                if (container != null) {
                    container.removeAllViews();
                }

                if (adEventListener != null) {
                    adEventListener.onAdClose();
                }
            }
        });
    }
}
