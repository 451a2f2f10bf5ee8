/*
 * Loads one KsAdSDK config feed ad and puts its view into a caller's container. requestFeedAd must
 * run first: it starts the SDK, tags the shared analyticsEvent and sends an adRequest event. On a
 * non-empty load it keeps the first ad in feedAd and routes its click, dislike and show callbacks
 * to analytics and adEventListener. showFeedAd then renders whatever feedAd holds; before a
 * successful load it only stores the container.
 */
package com.torrivio.sdk.ad.fullscreen;

import android.app.Activity;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;

import com.torrivio.sdk.TorriVioSDK;
import com.torrivio.sdk.util.Logger;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsFeedAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.ixmebex.analytics.TheoneclickAgent;
import com.ixmebex.analytics.event.TheoneEvent;

import java.util.List;

/**
 * @description: 快手信息流广告
 */
public class KsFeedAdAdapter extends KsBaseAd<KsFeedAdAdapter> {

    /**
     * Null until a load succeeds; each successful load replaces it.
     */
    private KsFeedAd feedAd;
    private ViewGroup container;

    /**
     * 快手广告展示
     */
    public void showFeedAd(ViewGroup container) {
        // Stored before the null check, so a null argument also clears the earlier container.
        this.container = container;
        if (this.container == null) {
            Logger.error("TorriVioSDK","ks showAd ad container is null--->");
            return ;
        }
        if (feedAd != null) {
            View nativeAdView = feedAd.getFeedView(container.getContext());
            if (nativeAdView != null) {
                // Empties the container first, so only this ad's view is left in it.
                this.container.removeAllViews();
                this.container.addView(nativeAdView);
            } else {
                Logger.error("TorriVioSDK", "gdt showAd---> nativeExpressADView is null");
            }
        }
    }

    /**
     * 请求信息流广告
     */
    public void requestFeedAd(Activity activity) {
        initKsSdk(activity);
        //埋点数据
        analyticsEvent.putEnum("source", "kw");
        analyticsEvent.putEnum("style", "card");
        analyticsEvent.putEnum("ID", sourceBean.getPosId());
        analyticsEvent.putEnum("reqsess", System.currentTimeMillis() + "");
        analyticsEvent.putEnum("sourceId", sourceBean.getSourceId());
        // ispreload is "1" for a preload and "2" otherwise; priority is added with putInfo, not
        // putEnum.
        analyticsEvent.putEnum("ispreload", sourceBean.isPreload() ? "1":"2");
        analyticsEvent.putInfo("priority", sourceBean.getPriority() + "");
        analyticsEvent.putEnum("appId", sourceBean.getAppId());
        analyticsEvent.putEnum("placementId", sourceBean.getPlacementId());
        // The status key goes on a fresh event filled from analyticsEvent, never on analyticsEvent
        // itself, so adClick and adExposure events carry no status.
        TheoneEvent adRequest = new TheoneEvent();
        adRequest.putAll(analyticsEvent);
        adRequest.putEnum("status", "request");
        TheoneclickAgent.onEvent(activity, "adRequest", adRequest);
        // A posId that is not a number reaches the SDK as 0 via parsePosId; adNum(1) asks for a
        // single ad.
        KsScene mScene = new KsScene.Builder(parsePosId(sourceBean.getPosId())) // 此处 KsScene.Builder 参数为代码位ID
                .adNum(1)
                .build();
        KsAdSDK.getLoadManager().loadConfigFeedAd(mScene, new KsLoadManager.FeedAdListener() {
            @Override
            public void onError(int code, String msg) {
                Logger.infoWithLocation("TorriVioSDK", "ks loadFeedAd ---> code: " + code + " msg: " + msg);
                //事件上报
                TheoneEvent adRequest = new TheoneEvent();
                adRequest.putAll(analyticsEvent);
                // Failure is recorded as status_error "code,msg", for example "-1,empty ad list"
                // for the empty-list case below.
                adRequest.putEnum("status_error", code + "," + msg);
                TheoneclickAgent.onEvent(TorriVioSDK.getContext(), "adRequest", adRequest);
                if (adRequestListener != null) {
                    adRequestListener.onAdLoadFail(code, msg);
                }
            }

            @Override
            public void onFeedAdLoad(@Nullable List<KsFeedAd> list) {
                Logger.infoWithLocation("TorriVioSDK", "ks loadFeedAd ---> onFeedAdLoad");
                // The success event is sent only once a non-empty list arrives. An empty list
                // is reported as a load failure.
                if (list == null || list.isEmpty()) {
                    Logger.infoWithLocation("TorriVioSDK", "ks loadFeedAd ---> list is empty");
                    // Routes through onError so an empty result gets the same analytics event and
                    // onAdLoadFail call as an SDK error.
                    onError(-1, "empty ad list");
                    return ;
                }
                //事件上报
                TheoneEvent adRequest = new TheoneEvent();
                adRequest.putAll(analyticsEvent);
                adRequest.putEnum("status", "success");
                TheoneclickAgent.onEvent(TorriVioSDK.getContext(), "adRequest", adRequest);
                // Only the first ad is kept; any others in the list are dropped.
                feedAd = list.get(0);
                feedAd.setAdInteractionListener(new KsFeedAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked() {
                        Logger.error("TorriVioSDK","ks loadConfigFeedAd onAdClicked--->");
                        //事件分析
                        TheoneclickAgent.onEvent(TorriVioSDK.getContext(), "adClick", analyticsEvent);
                        if (adEventListener != null) {
                            adEventListener.onAdClick();
                        }
                    }

                    /**
                     * 不喜欢本广告
                     */
                    @Override
                    public void onDislikeClicked() {
                        // A dislike reaches adEventListener as a close and sends no analytics
                        // event.
                        Logger.error("TorriVioSDK","ks loadConfigFeedAd onDislikeClicked--->");
                        if (adEventListener != null) {
                            adEventListener.onAdClose();
                        }
                    }

                    @Override
                    public void onAdShow() {
                        Logger.error("TorriVioSDK","ks loadConfigFeedAd onAdShow--->");
                        //事件分析
                        TheoneclickAgent.onEvent(TorriVioSDK.getContext(), "adExposure", analyticsEvent);
                        if (adEventListener != null) {
                            adEventListener.onAdShow();
                        }
                    }
                });
                // onAdLoaded fires after feedAd and its listener are set, so showFeedAd can be
                // called from inside it.
                if (adRequestListener != null) {
                    adRequestListener.onAdLoaded();
                }
            }
        });
    }

    @Override
    public void destroy() {

    }
}
