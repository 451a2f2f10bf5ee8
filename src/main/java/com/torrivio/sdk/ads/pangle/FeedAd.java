/*
 * Loads one Pangle feed ad and passes its material to the caller for custom drawing. requestAd
 * needs an adSetting with an ad container set; it records the request fields, sends an adRequest
 * event and asks for one ad. On load it registers the container and click views for interaction,
 * copies the title, icon, description, logo and images into a NativeCustomAdInfo, adds the video
 * view to the media view when there is one, and passes the container and the info to onRenderView.
 * Every outcome goes to nativeCustomAdListener; the other listeners are not used here.
 */
package com.torrivio.sdk.ads.pangle;

import android.app.Activity;
import android.view.View;

import com.bykv.vk.openvk.TTImage;
import com.bykv.vk.openvk.TTNtObject;
import com.bykv.vk.openvk.TTVfNative;
import com.bykv.vk.openvk.TTVfObject;
import com.bykv.vk.openvk.VfSlot;
import com.torrivio.sdk.TorriVioSDK;
import com.torrivio.sdk.data.entity.AdImage;
import com.torrivio.sdk.data.entity.NativeCustomAdInfo;
import com.torrivio.sdk.util.Logger;
import com.ixmebex.analytics.TheoneclickAgent;
import com.ixmebex.analytics.event.TheoneEvent;

import java.util.ArrayList;
import java.util.List;

public class FeedAd extends PangleAdBase<FeedAd> {

    public void requestAd(final Activity activity) {
        initPangle(activity);
        // If initPangle leaves vfNative null, the SDK did not start: the load fails.
        if (vfNative == null) {
            // Unlike the banner and video classes, this class reports failure to
            // nativeCustomAdListener rather than adRequestListener, which is why notStarted is not
            // used.
            if (nativeCustomAdListener != null) {
                nativeCustomAdListener.onAdLoadFail(-1, "csj init failed");
            }
            return;
        }
        // A missing setting or container stops here as a failed load, with no analytics event.
        if (adSetting == null || adSetting.getAdContainer() == null) {
            Logger.errorLog("TorriVioSDK", "csj requestAd AdSetting is null");
            if (nativeCustomAdListener != null) {
                nativeCustomAdListener.onAdLoadFail(-1, "AdSetting is null");
            }
            return;
        }

        // These are the same fields the other Pangle ads record, with style cardcustom; they stay
        // in analyticsEvent for the later click and exposure events.
        analyticsEvent.putEnum("source", "pangle");
        analyticsEvent.putEnum("style", "cardcustom");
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
        // 请求广告，调用feed广告异步请求接口，加载到广告后，拿到广告素材自定义渲染
        VfSlot vfSlot = new VfSlot.Builder()
                .setCodeId(sourceBean.getPosId()) //广告位id
                .setSupportDeepLink(true)
                .setImageAcceptedSize(640, 320)
                .setAdCount(1)
                .build();
        // The slot asks for a single ad with an image size fixed at 640 by 320, whatever adSetting
        // says; the result arrives only through these callbacks.
        vfNative.loadVfList(vfSlot, new TTVfNative.VfListListener() {
            @Override
            public void onError(int code, String message) {
                Logger.infoWithLocation("TorriVioSDK", "csj loadFeedAd onError---> " + "code: " + code + " msg\uff1a" + message);
                TheoneEvent requestEvent = new TheoneEvent();
                requestEvent.putAll(analyticsEvent);
                // status_error holds the code and message joined by a comma, for example "-1,empty
                // ad list".
                requestEvent.putEnum("status_error", code + "," + message);
                TheoneclickAgent.onEvent(TorriVioSDK.getContext(), "adRequest", requestEvent);

                if (nativeCustomAdListener != null) {
                    nativeCustomAdListener.onAdLoadFail(code, message);
                }
            }

            @Override
            public void onVfListLoad(List<TTVfObject> ads) {
                Logger.infoWithLocation("TorriVioSDK", "csj loadFeedAd onFeedAdLoad--->");
                // A null or empty list is reported as a failed load.
                if (ads == null || ads.isEmpty()) {
                    onError(-1, "empty ad list");
                    return;
                }
                TheoneEvent requestEvent = new TheoneEvent();
                requestEvent.putAll(analyticsEvent);
                requestEvent.putEnum("status", "success");
                TheoneclickAgent.onEvent(TorriVioSDK.getContext(), "adRequest", requestEvent);


                final TTVfObject feedAd = ads.get(0);
                // onAdLoaded fires before the views are registered and before onRenderView, so a
                // listener has no ad info yet at this point.
                if (nativeCustomAdListener != null) {
                    nativeCustomAdListener.onAdLoaded();
                }
                // Clicks on the views from getClickViewList trigger the callbacks below; both
                // kinds of click send the same adClick event and call onAdClick, so the listener
                // cannot tell them apart.
                feedAd.registerViewForInteraction(adSetting.getAdContainer(), adSetting.getClickViewList(), null, new TTNtObject.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, TTNtObject ad) {
                        Logger.infoWithLocation("TorriVioSDK", "csj registerViewForInteraction onAdClicked--->");
                        TheoneclickAgent.onEvent(TorriVioSDK.getContext(), "adClick", analyticsEvent);
                        if (nativeCustomAdListener != null) {
                            nativeCustomAdListener.onAdClick();
                        }
                    }

                    @Override
                    public void onAdCreativeClick(View view, TTNtObject ad) {
                        Logger.infoWithLocation("TorriVioSDK", "csj registerViewForInteraction onAdCreativeClick--->");
                        TheoneclickAgent.onEvent(TorriVioSDK.getContext(), "adClick", analyticsEvent);
                        if (nativeCustomAdListener != null) {
                            nativeCustomAdListener.onAdClick();
                        }
                    }

                    @Override
                    public void onAdShow(TTNtObject ad) {
                        Logger.infoWithLocation("TorriVioSDK", "csj registerViewForInteraction onAdShow--->");
                        TheoneclickAgent.onEvent(TorriVioSDK.getContext(), "adExposure", analyticsEvent);
                        if (nativeCustomAdListener != null) {
                            nativeCustomAdListener.onAdShow();
                        }
                    }
                });

                // The info is built after registration, so the views are already wired when
                // onRenderView receives them.
                NativeCustomAdInfo adInfo = new NativeCustomAdInfo();
                adInfo.setTitle(feedAd.getTitle());
                adInfo.setIconUrl(feedAd.getIcon().getImageUrl());
                adInfo.setDescriptionText(feedAd.getDescription());
                // For example, an interaction type of 4 becomes 1 and an image mode of 3 becomes
                // material type 2, through the helpers below.
                adInfo.setInteractionType(toInteractionType(feedAd.getInteractionType()));
                adInfo.setMaterialType(toMaterialType(feedAd.getImageMode()));
                adInfo.setAdLogo(feedAd.getAdLogo());
                // With a null image list setAdImageList is never called, and the info keeps
                // whatever default it has.
                if (feedAd.getImageList() != null) {
                    List<AdImage> list = new ArrayList<>();
                    for (TTImage image : feedAd.getImageList()) {
                        list.add(new AdImage(image.getWidth(), image.getHeight(), image.getImageUrl()));
                    }

                    adInfo.setAdImageList(list);
                }

                // image mode 5 carries a video view
                if (feedAd.getImageMode() == 5 && adSetting.getAdMediaView() != null) {
                    // The video view is added without clearing the media view first, so the caller
                    // has to supply an empty one.
                    View videoView = feedAd.getAdView();
                    adSetting.getAdMediaView().addView(videoView);
                }

                if (nativeCustomAdListener != null) {
                    nativeCustomAdListener.onRenderView(adSetting.getAdContainer(), adInfo);
                }
            }
        });
    }

    /**
     * Maps a Pangle image mode to the SDK material type: modes 2, 3 and 4 give 2, mode 5 gives 1,
     * and any other mode gives 0.
     */
    private int toMaterialType(int imageMode) {
        switch (imageMode) {
            case 2:
            case 3:
            case 4:
                return 2;
            case 5:
                return 1;
            default:
                return 0;
        }
    }

    /**
     * Maps a Pangle interaction type: 2 and 3 give 2, 4 gives 1, and any other value gives 0.
     */
    private int toInteractionType(int interactionType) {
        switch (interactionType) {
            case 2:
            case 3:
                return 2;
            case 4:
                return 1;
            default:
                return 0;
        }
    }

    /**
     * No reference is held to release, because the loaded ad lives only inside the load callback.
     */
    @Override
    public void destroy() {
        //empty function
    }

}
