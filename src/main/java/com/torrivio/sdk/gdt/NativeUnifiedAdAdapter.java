/*
 * Loads one GDT self-rendered ad and fits it into a layout the host app supplies through
 * adSetting. loadAd requires adSetting and its container, keeps the activity, logs an "adRequest"
 * event and asks NativeUnifiedAD for one ad. When data arrives, onADLoaded copies its title, icon,
 * description, material type and images into a NativeCustomAdInfo, registers exposure and click
 * handling, and tells nativeCustomAdListener the ad has loaded. It then moves the host container
 * into a NativeAdContainer, optionally adds a MediaView, binds the ad to these views, and finally
 * hands the wrapper and the info to onRenderView. Load failures go to onAdLoadFail, and video
 * playback callbacks are only logged.
 */
package com.torrivio.sdk.gdt;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.torrivio.sdk.TorriVioSDK;
import com.torrivio.sdk.data.entity.AdImage;
import com.torrivio.sdk.data.entity.NativeCustomAdInfo;
import com.torrivio.sdk.util.Logger;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.MediaView;
import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeADMediaListener;
import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.util.AdError;
import com.ixmebex.analytics.TheoneclickAgent;
import com.ixmebex.analytics.event.TheoneEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * 自渲染广告数据
 */
public class NativeUnifiedAdAdapter extends GdtBaseAd<NativeUnifiedAdAdapter> {

    /**
     * Rebuilt on every loadAd call and held in a field so the request outlives the method.
     */
    private NativeUnifiedAD unifiedAD;
    /**
     * The last MediaView created, kept so the next load can detach it from its parent before
     * adding a new one.
     */
    private MediaView mediaView;
    /**
     * Set only after loadAd passes its adSetting check and read later in onADLoaded to build views
     * and bind the ad, so loadAd must have got that far before any data arrives.
     */
    private Activity activity;
    private NativeAdContainer adContainer;

    /**
     * Drops the activity reference and the reused container, so the next load builds a new one;
     * the ad data is kept.
     */
    @Override
    public void destroy() {
        activity = null;
        adContainer = null;
    }

    public void loadAd(Activity activity) {
        initSdk(activity);
        // Returns before storing the activity, sending analytics or requesting anything. No
        // listener is called, so the caller gets no callback at all in this case.
        if (adSetting == null || adSetting.getAdContainer() == null) {
            Logger.error("TorriVioSDK", "gdt requestAd adSetting is null---> ");
            return;
        }
        this.activity = activity;
        // These keys stay in the shared analyticsEvent and are reused by the exposure and click
        // events of the loaded ad. ispreload is "1" or "2", and reqsess is the current time in
        // milliseconds as text.
        analyticsEvent.putEnum("source", "qq");
        analyticsEvent.putEnum("style", "cardcustom");
        analyticsEvent.putEnum("ID", sourceBean.getPosId());
        analyticsEvent.putEnum("reqsess", System.currentTimeMillis() + "");
        analyticsEvent.putEnum("sourceId", sourceBean.getSourceId());
        analyticsEvent.putEnum("ispreload", sourceBean.isPreload() ? "1" : "2");
        analyticsEvent.putInfo("priority", sourceBean.getPriority()+"");
        analyticsEvent.putEnum("appId", sourceBean.getAppId());
        analyticsEvent.putEnum("placementId", sourceBean.getPlacementId());
        // Sent as a copy so the status key never enters analyticsEvent.
        TheoneEvent event = new TheoneEvent();
        event.putAll(analyticsEvent);
        event.putEnum("status", "request");
        TheoneclickAgent.onEvent(activity, "adRequest", event);
        unifiedAD = new NativeUnifiedAD(activity.getApplication(), sourceBean.getPosId(), unifiedListener);
        // One ad is requested, and onADLoaded uses only the first entry.
        unifiedAD.loadData(1);
    }

    NativeADUnifiedListener unifiedListener = new NativeADUnifiedListener() {
        @Override
        public void onADLoaded(List<NativeUnifiedADData> list) {
            Logger.infoWithLocation("TorriVioSDK", "gdt NativeUnifiedAD onADLoaded---> ");

            // A null or empty result returns with no success event and no listener call.
            if (list == null || list.isEmpty()) {
                return;
            }

            TheoneEvent event = new TheoneEvent();
            event.putAll(analyticsEvent);
            event.putEnum("status", "success");
            // The success event goes out only after the empty check, so an empty result logs
            // neither success nor failure.
            TheoneclickAgent.onEvent(TorriVioSDK.getContext(), "adRequest", event);

            NativeUnifiedADData adData = list.get(0);

            /**
             * 定制化广告样式
             * */
            NativeCustomAdInfo nativeCustomAdInfo = new NativeCustomAdInfo();
            nativeCustomAdInfo.setTitle(adData.getTitle());
            nativeCustomAdInfo.setIconUrl(adData.getIconUrl());
            nativeCustomAdInfo.setDescriptionText(adData.getDesc());
            // Interaction type is always 0 for ads from this source.
            nativeCustomAdInfo.setInteractionType(0);
            nativeCustomAdInfo.setMaterialType(mapMaterialType(adData.getAdPatternType()));
            List<AdImage> adImageList = new ArrayList<>();
            // A non-null image list wins even when it is empty, and then getImgUrl is not
            // consulted and no images are set. Only a null list falls back to the single URL, and
            // an empty URL leaves no images either.
            if (adData.getImgList() != null) {
                for (String url : adData.getImgList()) {
                    adImageList.add(new AdImage(url));
                }
            } else if (!TextUtils.isEmpty(adData.getImgUrl())) {
                adImageList.add(new AdImage(adData.getImgUrl()));
            }
            nativeCustomAdInfo.setAdImageList(adImageList);

            Logger.infoWithLocation("TorriVioSDK", "gdt NativeUnifiedAD onADLoaded---> nativeCustomAdInfo: " + nativeCustomAdInfo);

            // Exposure and click log analytics with analyticsEvent and reach
            // nativeCustomAdListener; errors and status changes are only logged.
            adData.setNativeAdEventListener(new NativeADEventListener() {
                @Override
                public void onADExposed() {
                    Logger.infoWithLocation("TorriVioSDK", "gdt NativeUnifiedAD onADExposed--->");

                    TheoneclickAgent.onEvent(TorriVioSDK.getContext(), "adExposure", analyticsEvent);
                    if (nativeCustomAdListener != null)
                    nativeCustomAdListener.onAdShow();
                }

                @Override
                public void onADClicked() {
                    Logger.infoWithLocation("TorriVioSDK", "gdt NativeUnifiedAD onADClicked--->");

                    TheoneclickAgent.onEvent(TorriVioSDK.getContext(), "adClick", analyticsEvent);
                    if (nativeCustomAdListener != null)
                    nativeCustomAdListener.onAdClick();
                }

                @Override
                public void onADError(AdError adError) {
                    Logger.infoWithLocation("TorriVioSDK", "gdt NativeUnifiedAD onADError---> " + "code: " + adError.getErrorCode() + " errorMsg: " + adError.getErrorMsg());
                }

                @Override
                public void onADStatusChanged() {
                    Logger.infoWithLocation("TorriVioSDK", "gdt NativeUnifiedAD onADStatusChanged--->");
                }
            });

            // The listener hears of the load before the views are built and bound; onRenderView
            // comes only after binding.
            if (nativeCustomAdListener != null)
            nativeCustomAdListener.onAdLoaded();

            // Created with the stored activity and reused across loads until destroy, so every ad
            // lands in the same container.
            if (adContainer == null) {
                adContainer = new NativeAdContainer(activity);
            }

            //先删除原view 避免用户不自动调用removeView()
            if (adSetting.getAdContainer().getParent() != null) {
                ((ViewGroup) adSetting.getAdContainer().getParent()).removeView(adSetting.getAdContainer());
            }
            // Drops the host container left from a previous load, so the wrapper holds only the
            // current one.
            adContainer.removeAllViews();
            adContainer.addView(adSetting.getAdContainer());
            // A media view is created only when adSetting supplies a holder for it, and replaces
            // the one an earlier load added.
            if (adSetting.getAdMediaView() != null) {
                // The earlier MediaView is detached first, so the holder ends up with only the new
                // one.
                if (mediaView != null && mediaView.getParent() != null) {
                    ((ViewGroup) mediaView.getParent()).removeView(mediaView);
                }
                mediaView = new MediaView(activity);
                adSetting.getAdMediaView().addView(mediaView);
            }
            List<View> clickViewList = adSetting.getClickViewList();
            // The wrapper itself is added to the click views, so taps anywhere inside it count
            // alongside the views adSetting lists.
            clickViewList.add(adContainer);
            adData.bindAdToView(activity, adContainer, null, clickViewList);

            // Pattern type 2 is treated as video: the media view of this load, if adSetting has a
            // holder, is bound with autoplay always on, and playback events go to mediaListener.
            if (adData.getAdPatternType() == 2 && adSetting.getAdMediaView() != null) {// 视频
                VideoOption option = new VideoOption.Builder().setAutoPlayPolicy(VideoOption.AutoPlayPolicy.ALWAYS).build();
                adData.bindMediaView(mediaView, option, mediaListener);
            }

            // The listener receives the wrapper, not adSetting's own container, as the view to
            // place on screen.
            if (nativeCustomAdListener != null)
            nativeCustomAdListener.onRenderView(adContainer, nativeCustomAdInfo);

        }


        @Override
        public void onNoAD(AdError adError) {
            Logger.infoWithLocation("TorriVioSDK", "gdt NativeUnifiedAD onNoAD---> " + " code: " + adError.getErrorCode() + " msg: " + adError.getErrorMsg());
            TheoneEvent event = new TheoneEvent();
            event.putAll(analyticsEvent);
            // Only the error code is recorded here (code 1 gives "1"); the message reaches only
            // the log and the listener.
            event.putEnum("status_error", adError.getErrorCode() + "");
            TheoneclickAgent.onEvent(TorriVioSDK.getContext(), "adRequest", event);
            if (nativeCustomAdListener != null)
            nativeCustomAdListener.onAdLoadFail(adError.getErrorCode(), adError.getErrorMsg());
        }
    };

    /** Maps the GDT ad pattern type to the material type of NativeCustomAdInfo. */
    private int mapMaterialType(int adPatternType) {
        // Pattern types 1, 3 and 4 give 2, type 2 gives 1, and any other value, such as 0 or 5,
        // gives 0.
        switch (adPatternType) {
            case 1:
            case 3:
            case 4:
                return 2;
            case 2:
                return 1;
            default:
                return 0;
        }
    }

    /**
     * Bound only for pattern type 2 when adSetting has a media holder. Every callback just logs.
     */
    NativeADMediaListener mediaListener = new NativeADMediaListener() {
        @Override
        public void onVideoInit() {
            Logger.infoWithLocation("TorriVioSDK", "gdt  NativeADMedia onVideoInit---> ");
        }

        @Override
        public void onVideoLoading() {
            Logger.infoWithLocation("TorriVioSDK", "gdt  NativeADMedia onVideoLoading---> ");
        }

        @Override
        public void onVideoReady() {
            Logger.infoWithLocation("TorriVioSDK", "gdt  NativeADMedia onVideoReady---> ");
        }

        @Override
        public void onVideoLoaded(int videoDuration) {
            Logger.infoWithLocation("TorriVioSDK", "gdt  NativeADMedia onVideoLoaded---> ");
        }

        @Override
        public void onVideoStart() {
            Logger.infoWithLocation("TorriVioSDK", "gdt  NativeADMedia onVideoStart---> ");
        }

        @Override
        public void onVideoPause() {
            Logger.infoWithLocation("TorriVioSDK", "gdt  NativeADMedia onVideoPause---> ");
        }

        @Override
        public void onVideoResume() {
            Logger.infoWithLocation("TorriVioSDK", "gdt  NativeADMedia onVideoResume---> ");
        }

        @Override
        public void onVideoCompleted() {
            Logger.infoWithLocation("TorriVioSDK", "gdt  NativeADMedia onVideoCompleted---> ");
        }

        @Override
        public void onVideoError(AdError adError) {
            Logger.infoWithLocation("TorriVioSDK", "onVideoError---> " + "code: " + adError.getErrorCode() + " errorMsg: " + adError.getErrorMsg());
        }

        @Override
        public void onVideoStop() {
            Logger.infoWithLocation("TorriVioSDK", "gdt  NativeADMedia onVideoStop---> ");
        }

        @Override
        public void onVideoClicked() {
            Logger.infoWithLocation("TorriVioSDK", "gdt  NativeADMedia onVideoClicked---> ");
        }
    };
}
