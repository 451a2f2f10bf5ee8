/*
 * Loads one KsAdSDK native ad for the caller to draw. requestNativeAd needs adSetting with a
 * container. After a non-empty load it registers that container and adSetting's click views with
 * the SDK, and sends clicks and shows to analytics and nativeCustomAdListener. It copies the ad's
 * app name, icon, images, description and types into a NativeCustomAdInfo and passes the container
 * and that info to onRenderView. For video material it also adds the SDK's video view to
 * adSetting's media view when one is set.
 */
package com.torrivio.sdk.ad.fullscreen;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Nullable;
import android.view.View;

import com.torrivio.sdk.TorriVioSDK;
import com.torrivio.sdk.data.entity.AdImage;
import com.torrivio.sdk.data.entity.NativeCustomAdInfo;
import com.torrivio.sdk.util.Logger;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsImage;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsNativeAd;
import com.kwad.sdk.api.KsScene;
import com.ixmebex.analytics.TheoneclickAgent;
import com.ixmebex.analytics.event.TheoneEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * @description: 快手自渲染
 */
public class KsNativeAdAdapter extends KsBaseAd<KsNativeAdAdapter> {

    /**
     * Set in requestNativeAd and read later, inside the load callback, to create the video view.
     */
    private Context appContext;

    /**
     * 快手自渲染
     */
    public void requestNativeAd(Activity activity) {
        // The SDK is started before the adSetting check, so a request that fails the check still
        // starts it.
        initKsSdk(activity);
        // Without adSetting or its container this fails the load before any analytics event, though
        // the SDK has already been initialised.
        if (adSetting == null || adSetting.getAdContainer() == null) {
            Logger.error("TorriVioSDK", "ks requestAd mAdSetting is null---> ");
            // This early failure sends no adRequest analytics event.
            if (adRequestListener != null) {
                adRequestListener.onAdLoadFail(-1, "ad container is null");
            }
            return ;
        }
        appContext = activity.getApplicationContext();
        //埋点数据
        analyticsEvent.putEnum("source", "kw");
        // Same keys as the other adapters, with style "cardcustom". They stay in analyticsEvent
        // for later click and exposure events.
        analyticsEvent.putEnum("style", "cardcustom");
        analyticsEvent.putEnum("ID", sourceBean.getPosId());
        analyticsEvent.putEnum("reqsess", System.currentTimeMillis() + "");
        analyticsEvent.putEnum("sourceId", sourceBean.getSourceId());
        analyticsEvent.putEnum("ispreload", sourceBean.isPreload() ? "1":"2");
        analyticsEvent.putInfo("priority", sourceBean.getPriority() + "");
        analyticsEvent.putEnum("appId", sourceBean.getAppId());
        analyticsEvent.putEnum("placementId", sourceBean.getPlacementId());
        // The status goes on a copy-filled new event, leaving analyticsEvent free of status keys.
        TheoneEvent adRequest = new TheoneEvent();
        adRequest.putAll(analyticsEvent);
        adRequest.putEnum("status", "request");
        TheoneclickAgent.onEvent(activity, "adRequest", adRequest);
        // A non-numeric posId reaches the SDK as 0; adNum(1) asks for a single ad.
        KsScene mScene = new KsScene.Builder(parsePosId(sourceBean.getPosId())) // 此处 KsScene.Builder 参数为代码位ID
                .adNum(1)
                .build();
        KsAdSDK.getLoadManager().loadNativeAd(mScene, new KsLoadManager.NativeAdListener() {
            @Override
            public void onError(int code, String msg) {
                Logger.infoWithLocation("TorriVioSDK", "kw KsNativeUnifiedAdLoad onError---> code: " + code + " msg: " + msg);
                TheoneEvent adRequest = new TheoneEvent();
                adRequest.putAll(analyticsEvent);
                // Recorded as "code,msg", for example "-1,empty ad list" from the empty-list path
                // below.
                adRequest.putEnum("status_error", code + "," + msg);
                TheoneclickAgent.onEvent(TorriVioSDK.getContext(), "adRequest", adRequest);
                if (adRequestListener != null) {
                    adRequestListener.onAdLoadFail(code, msg);
                }
            }

            @Override
            public void onNativeAdLoad(@Nullable List<KsNativeAd> list) {
                Logger.infoWithLocation("TorriVioSDK", "kw KsNativeUnifiedAdLoad onNativeAdLoad---> ");
                if (list == null || list.isEmpty()) {
                    // Routes an empty or null list through onError, so it is reported like an SDK
                    // error.
                    onError(-1, "empty ad list");
                    return ;
                }
                TheoneEvent adRequest = new TheoneEvent();
                adRequest.putAll(analyticsEvent);
                adRequest.putEnum("status", "success");
                TheoneclickAgent.onEvent(TorriVioSDK.getContext(), "adRequest", adRequest);
                // onAdLoaded runs first; view registration, building adInfo and onRenderView all
                // follow later in this same callback.
                if (adRequestListener != null) {
                    adRequestListener.onAdLoaded();
                }
                KsNativeAd ksNativeAd = list.get(0);
                // adSetting is read again here, at callback time, so it must still hold the
                // container and click views when the load finishes.
                ksNativeAd.registerViewForInteraction(adSetting.getAdContainer(),
                        adSetting.getClickViewList(),
                        new KsNativeAd.AdInteractionListener() {
                            @Override
                            public void onAdClicked(View view, KsNativeAd ksNativeAd) {
                                Logger.infoWithLocation("TorriVioSDK", "kw registerViewForInteraction onAdClicked---> ");
                                //事件分析
                                TheoneclickAgent.onEvent(TorriVioSDK.getContext(), "adClick", analyticsEvent);
                                if (nativeCustomAdListener != null) {
                                    nativeCustomAdListener.onAdClick();
                                }
                            }

                            @Override
                            public void onAdShow(KsNativeAd ksNativeAd) {
                                Logger.infoWithLocation("TorriVioSDK", "kw registerViewForInteraction onAdShow---> ");
                                //事件分析
                                TheoneclickAgent.onEvent(TorriVioSDK.getContext(), "adExposure", analyticsEvent);
                                if (nativeCustomAdListener != null) {
                                    nativeCustomAdListener.onAdShow();
                                }
                            }
                        });

                NativeCustomAdInfo adInfo = new NativeCustomAdInfo();
                // The title field is filled from the ad's app name.
                adInfo.setTitle(ksNativeAd.getAppName());
                adInfo.setIconUrl(ksNativeAd.getAppIconUrl());
                // When the SDK gives no image list, adInfo's list is left unset. Otherwise each
                // KsImage becomes an AdImage with the same width, height and url, in the same
                // order.
                if (ksNativeAd.getImageList() != null) {
                    List<AdImage> adImages = new ArrayList<>();
                    for (KsImage image : ksNativeAd.getImageList()) {
                        adImages.add(new AdImage(image.getWidth(), image.getHeight(), image.getImageUrl()));
                    }
                    adInfo.setAdImageList(adImages);
                }
                int materialType = ksNativeAd.getMaterialType();
                // 素材类型 1 为视频
                if (materialType == 1) {
                    //判断是否是video样式, 如果是,则如下使用,
                    if (adSetting.getAdMediaView() != null) {
                        adSetting.getAdMediaView().addView(ksNativeAd.getVideoView(appContext, null));
                    }
                }
                adInfo.setDescriptionText(ksNativeAd.getAdDescription());
                adInfo.setInteractionType(ksNativeAd.getInteractionType());
                adInfo.setMaterialType(ksNativeAd.getMaterialType());
                adInfo.setAdLogo(ksNativeAd.getSdkLogo());
                // The caller gets the same container the SDK registered, so views drawn there
                // already report clicks and shows.
                if (nativeCustomAdListener != null) {
                    nativeCustomAdListener.onRenderView(adSetting.getAdContainer(), adInfo);
                }
            }
        });
    }

    @Override
    public void destroy() {

    }
}
