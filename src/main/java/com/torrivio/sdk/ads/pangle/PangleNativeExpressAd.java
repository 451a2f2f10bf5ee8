/*
 * Loads one feed template ad through vfNative and renders it into a container the caller supplies.
 * loadAd records request fields on analyticsEvent, reports the request, and keeps the first
 * returned ad in expressAdObject before calling adRequestListener's onAdLoaded. showAd remembers
 * the container and binds the interaction listener. When adSetting asks for it, showAd also binds
 * a dislike callback, then starts render(). The rendered view goes into the container only in
 * onRenderSuccess, and the container field is shared by the render and dislike callbacks, which
 * both clear it.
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

/**
 * @Describe 信息流广告
 */
public class PangleNativeExpressAd extends PangleAdBase<PangleNativeExpressAd> {

    /**
     * Set by the load callback, so it is null before a successful load, and showAd and destroy
     * then do nothing.
     */
    private TTNtExpressObject expressAdObject;

    /**
     * Stored by showAd so the render and dislike callbacks, which run later, know where to add or
     * remove the view; it may be null, and both callbacks check for that.
     */
    private ViewGroup container;

    public void loadAd(Activity activity) {
        initPangle(activity);
        // If initPangle leaves vfNative null, the SDK did not start: the load fails.
        if (notStarted()) {
            return;
        }
        analyticsEvent.putEnum("source", "pangle");
        analyticsEvent.putEnum("style", "card");
        analyticsEvent.putEnum("ID", sourceBean.getPosId());
        // The request session key is the load time in milliseconds as text.
        analyticsEvent.putEnum("reqsess", System.currentTimeMillis() + "");
        analyticsEvent.putEnum("sourceId", sourceBean.getSourceId());
        // The preload flag is sent as "1" when set and "2" otherwise.
        analyticsEvent.putEnum("ispreload", sourceBean.isPreload() ? "1" : "2");
        analyticsEvent.putInfo("priority", sourceBean.getPriority() + "");
        analyticsEvent.putEnum("appId", sourceBean.getAppId());
        analyticsEvent.putEnum("placementId", sourceBean.getPlacementId());
        // A copy is used so the "status" field never lands on analyticsEvent, which the click and
        // show events send as is.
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
        //调用信息流模版广告
        vfNative.loadNtExpressVn(slot, new TTVfNative.NtExpressVfListener() {
            //请求失败
            @Override
            public void onError(int code, String message) {
                Logger.infoWithLocation("TorriVioSDK", "csj loadNativeExpressAd onError---> code: " + code + " message: " + message);
                TheoneEvent theoneEvent = new TheoneEvent();
                theoneEvent.putAll(analyticsEvent);
                // The failure event keeps the adRequest name and adds status_error as
                // "code,message", e.g. "-1,empty ad list" from the empty-list branch below.
                theoneEvent.putEnum("status_error", code + "," + message);
                TheoneclickAgent.onEvent(TorriVioSDK.getContext(), "adRequest", theoneEvent);
                if (adRequestListener != null) {
                    adRequestListener.onAdLoadFail(code, message);
                }
            }

            //请求模版广告成功
            @Override
            public void onNtExpressVnLoad(List<TTNtExpressObject> ads) {
                Logger.infoWithLocation("TorriVioSDK", "csj loadNativeExpressAd onNativeExpressAdLoad--->");
                // A null or empty list is reported as a failed load.
                if (ads == null || ads.size() == 0) {
                    // Sends an empty result down the same failure path, so listeners see
                    // onAdLoadFail with code -1.
                    onError(-1, "empty ad list");
                    return;
                }
                TheoneEvent theoneEvent = new TheoneEvent();
                theoneEvent.putAll(analyticsEvent);
                theoneEvent.putEnum("status", "success");
                TheoneclickAgent.onEvent(TorriVioSDK.getContext(), "adRequest", theoneEvent);
                // Only the first ad is kept, since the slot requests one.
                expressAdObject = ads.get(0);
                if (adRequestListener != null) {
                    adRequestListener.onAdLoaded();
                }
            }
        });
    }

    public void showAd(Activity activity, ViewGroup container) {
        // Saved before render() because the view is added in onRenderSuccess, not here.
        this.container = container;
        if (expressAdObject != null) {
            bindInteractionListener(expressAdObject);
            // The dislike callback is attached only when adSetting exists and enables it;
            // otherwise this class sets none.
            if (adSetting != null && adSetting.isBindDislike()) {
                bindDislikeCallback(activity, expressAdObject);
            }
            expressAdObject.render();
        }
    }

    @Override
    public void destroy() {
        if (expressAdObject != null) {
            expressAdObject.destroy();
        }
    }

    /**
     * Wires click, show and render callbacks to analytics and adEventListener, and puts the
     * rendered view into the saved container.
     */
    private void bindInteractionListener(TTNtExpressObject expressAdObject) {
        //设置广告互动监听回调
        expressAdObject.setExpressInteractionListener(new TTNtExpressObject.ExpressNtInteractionListener() {
            @Override
            public void onClicked(View view, int type) {
                Logger.infoWithLocation("TorriVioSDK", "csj loadNativeExpressAd onAdClick---> ");
                TheoneclickAgent.onEvent(TorriVioSDK.getContext(), "adClick", analyticsEvent);
                if (adEventListener != null) {
                    adEventListener.onAdClick();
                }
            }

            @Override
            public void onShow(View view, int type) {
                Logger.infoWithLocation("TorriVioSDK", "csj loadNativeExpressAd onAdShow--->");
                TheoneclickAgent.onEvent(TorriVioSDK.getContext(), "adExposure", analyticsEvent);
                if (adEventListener != null) {
                    adEventListener.onAdShow();
                }
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                // Render failures are only logged and forwarded; no analytics event is sent and
                // the container is left untouched.
                Logger.infoWithLocation("TorriVioSDK", "csj loadNativeExpressAd onRenderFail--->");
                if (adEventListener != null) {
                    adEventListener.onRenderFail(code, msg);
                }
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                Logger.infoWithLocation("TorriVioSDK", "csj loadNativeExpressAd onRenderSuccess---> width: " + width + " height: " + height);
                if (container != null) {
                    // Clears the container first, so a repeated render leaves a single ad view in
                    // it.
                    container.removeAllViews();
                    container.addView(view);
                }
                if (adEventListener != null) {
                    adEventListener.onRenderSuccess(view);
                }

            }
        });
    }

    /**
     * Choosing a dislike reason removes the ad and reports a close, while cancel and refuse are
     * only logged.
     */
    protected void bindDislikeCallback(Activity activity, TTNtExpressObject object) {
        object.setDislikeCallback(activity, new TTVfDislike.DislikeInteractionCallback() {
            @Override
            public void onSelected(int position, String value) {
                Logger.infoWithLocation("TorriVioSDK", "csj dislike onSelected---> ");
                //用户选择不喜欢原因后，移除广告展示
                if (container != null) {
                    // Removes every child of the container, not only the ad view.
                    container.removeAllViews();
                }
                if (adEventListener != null) {
                    // Reported to adEventListener as a close, but no adClose analytics event is
                    // sent here, unlike the other close paths in this package.
                    adEventListener.onAdClose();
                }
            }

            @Override
            public void onCancel() {
                Logger.infoWithLocation("TorriVioSDK", "csj dislike onCancel---> ");

            }

            @Override
            public void onRefuse() {
                Logger.infoWithLocation("TorriVioSDK", "csj dislike onRefuse---> ");
            }
        });
    }
}
