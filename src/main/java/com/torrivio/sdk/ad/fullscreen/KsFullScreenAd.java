/*
 * Loads one KsAdSDK full-screen video ad and plays it on demand. requestFullScreenAd starts the
 * SDK, tags the shared analyticsEvent, sends an adRequest event and asks the SDK for a video. On a
 * non-empty result the first ad is kept in fullScreenAd, and its playback callbacks become
 * analytics events and videoAdListener calls. showFullScreenAd plays that ad in a given activity,
 * so it has an effect only after onAdLoaded. SDK errors and empty results both end in
 * adRequestListener.onAdLoadFail.
 */
package com.torrivio.sdk.ad.fullscreen;

import android.app.Activity;
import android.support.annotation.Nullable;

import com.torrivio.sdk.TorriVioSDK;
import com.torrivio.sdk.util.Logger;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsFullScreenVideoAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.ixmebex.analytics.TheoneclickAgent;
import com.ixmebex.analytics.event.TheoneEvent;

import java.util.List;

/**
 * @description: 快手全屏
 */
public class KsFullScreenAd extends KsBaseAd<KsFullScreenAd> {
    
    /**
     * Null until a load succeeds; each successful load replaces it.
     */
    private KsFullScreenVideoAd fullScreenAd;

    /**
     * 请求全屏视频广告
     */
    public void requestFullScreenAd(Activity activity) {
        initKsSdk(activity);
        analyticsEvent.putEnum("source", "kw");
        // Same keys as the other adapters, with style "fullpage". They stay in analyticsEvent and
        // go out with every later click, exposure and close event.
        analyticsEvent.putEnum("style", "fullpage");
        analyticsEvent.putEnum("ID", sourceBean.getPosId());
        analyticsEvent.putEnum("reqsess", System.currentTimeMillis() + "");
        analyticsEvent.putEnum("sourceId", sourceBean.getSourceId());
        // ispreload is "1" for a preload and "2" otherwise.
        analyticsEvent.putEnum("ispreload", sourceBean.isPreload() ? "1":"2");
        analyticsEvent.putInfo("priority", sourceBean.getPriority() + "");
        analyticsEvent.putEnum("appId", sourceBean.getAppId());
        analyticsEvent.putEnum("placementId", sourceBean.getPlacementId());
        // The status is put on a new event filled from analyticsEvent, so the shared
        // analyticsEvent never holds a status key.
        TheoneEvent adRequest = new TheoneEvent();
        adRequest.putAll(analyticsEvent);
        adRequest.putEnum("status", "request");
        TheoneclickAgent.onEvent(activity, "adRequest", adRequest);
        // No adNum is set here, unlike the feed and native requests; however many ads come back,
        // only list.get(0) is used.
        KsScene mScene = new KsScene.Builder(parsePosId(sourceBean.getPosId())).build(); // 此处 KsScene.Builder 参数为代码位ID
        KsAdSDK.getLoadManager().loadFullScreenVideoAd(mScene, new KsLoadManager.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String msg) {
                Logger.infoWithLocation("TorriVioSDK", "kw loadFullScreenVideoAd---> onError code: " + code + " msg: " + msg);
                TheoneEvent adRequest = new TheoneEvent();
                adRequest.putAll(analyticsEvent);
                // Recorded as "code,msg"; the empty-list path below sends "-1,empty ad list".
                adRequest.putEnum("status_error", code + "," + msg);
                TheoneclickAgent.onEvent(TorriVioSDK.getContext(), "adRequest", adRequest);
                if (adRequestListener != null) {
                    adRequestListener.onAdLoadFail(code, msg);
                }
            }

            @Override
            public void onFullScreenVideoAdLoad(@Nullable List<KsFullScreenVideoAd> list) {
                Logger.infoWithLocation("TorriVioSDK", "kw loadFullScreenVideoAd---> onFullScreenVideoAdLoad");
                // A null or empty list is reported as a load failure and leaves fullScreenAd unset.
                if (list == null || list.isEmpty()) {
                    // Sends the failure through onError so an empty list is reported exactly like
                    // an SDK error.
                    onError(-1, "empty ad list");
                    return;
                }
                TheoneEvent adRequest = new TheoneEvent();
                adRequest.putAll(analyticsEvent);
                adRequest.putEnum("status", "success");
                TheoneclickAgent.onEvent(TorriVioSDK.getContext(), "adRequest", adRequest);
                // Only the first ad is kept; its listener must be attached before showFullScreenAd
                // is called.
                fullScreenAd = list.get(0);
                fullScreenAd.setFullScreenVideoAdInteractionListener(new KsFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                    @Override
                    public void onAdClicked() {
                        Logger.infoWithLocation("TorriVioSDK", "kw KsFullScreenVideoAd onAdClicked---> onAdClicked");
                        TheoneclickAgent.onEvent(TorriVioSDK.getContext(), "adClick", analyticsEvent);
                        if (videoAdListener != null) {
                            videoAdListener.onAdClick();
                        }
                    }

                    /**
                     * 视频播放结束
                     */
                    @Override
                    public void onVideoPlayEnd() {
                        Logger.infoWithLocation("TorriVioSDK", "kw KsFullScreenVideoAd onVideoPlayEnd--->");
                        if (videoAdListener != null) {
                            videoAdListener.onVideoComplete();
                        }
                    }

                    /**
                     * 视频播放错误
                     */
                    @Override
                    public void onVideoPlayError(int what, int extra) {
                        Logger.infoWithLocation("TorriVioSDK", "kw KsFullScreenVideoAd onVideoPlayError---> what: " + what + ", extra: " + extra);
                        if (videoAdListener != null) {
                            videoAdListener.onVideoError();
                        }
                    }

                    /**
                     * 视频播放开始
                     */
                    @Override
                    public void onVideoPlayStart() {
                        Logger.infoWithLocation("TorriVioSDK", "kw KsFullScreenVideoAd onVideoPlayStart--->");
                        // Exposure is counted when playback starts, through adExposure and
                        // videoAdListener.onAdShow.
                        TheoneclickAgent.onEvent(TorriVioSDK.getContext(), "adExposure", analyticsEvent);
                        if (videoAdListener != null) {
                            videoAdListener.onAdShow();
                        }
                    }

                    /**
                     * 跳过视频
                     */
                    @Override
                    public void onSkippedVideo() {
                        Logger.infoWithLocation("TorriVioSDK", "kw KsFullScreenVideoAd onSkippedVideo--->");
                        // A skip and a page dismiss each send their own adClose event, so a
                        // session where both fire reports two.
                        TheoneclickAgent.onEvent(TorriVioSDK.getContext(), "adClose", analyticsEvent);
                        if (videoAdListener != null) {
                            videoAdListener.onSkippedVideo();
                        }
                    }

                    /**
                     * 视频播放页关闭
                     */
                    @Override
                    public void onPageDismiss() {
                        Logger.infoWithLocation("TorriVioSDK", "kw KsFullScreenVideoAd onPageDismiss--->");
                        // The page closing is what reaches videoAdListener as onAdClose.
                        TheoneclickAgent.onEvent(TorriVioSDK.getContext(), "adClose", analyticsEvent);
                        if (videoAdListener != null) {
                            videoAdListener.onAdClose();
                        }
                    }
                });
                // adRequestListener hears of the load only after the interaction listener is
                // attached.
                if (adRequestListener != null) {
                    adRequestListener.onAdLoaded();
                }
            }
        });
    }

    /**
     *  展示 Fullscreen video view
     */
    public void showFullScreenAd(Activity activity) {
        // Does nothing when no ad has loaded yet or the activity is null.
        if (fullScreenAd != null && activity != null) {
            fullScreenAd.showFullScreenVideoAd(activity, null);
        }
    }

    @Override
    public void destroy() {

    }
}
