/*
 * Loads one reward video through the KsAdSDK load manager and passes the outcome to the listeners
 * held by KsBaseAd. loadAd writes source and placement keys into the shared analyticsEvent,
 * reports a request, then either reports a failure or keeps the first returned ad and wires its
 * interaction callbacks. showAd plays that kept ad, so it does nothing until a load has succeeded.
 * Request, click, close and exposure events all go to TheoneclickAgent and are built from the same
 * analyticsEvent.
 */
package com.torrivio.sdk.ad.fullscreen;

import android.app.Activity;
import android.support.annotation.Nullable;

import com.torrivio.sdk.TorriVioSDK;
import com.torrivio.sdk.util.Logger;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.kwad.sdk.api.KsScene;
import com.ixmebex.analytics.TheoneclickAgent;
import com.ixmebex.analytics.event.TheoneEvent;

import java.util.List;

public class RewardVideoAd extends KsBaseAd<RewardVideoAd> {

    /**
     * Set only by a successful load, to the first ad in the list. It is null until then and is
     * replaced by each later successful load.
     */
    private KsRewardVideoAd rewardVideoAd;

    /**
     * Call this before showAd. Results arrive later through the callbacks below, not as a return
     * value, and each call writes the analytics keys again with a new reqsess.
     */
    public void loadAd(final Activity context) {
        initKsSdk(context);
        analyticsEvent.putEnum("source", "kw");
        analyticsEvent.putEnum("style", "rewarded");
        analyticsEvent.putEnum("ID", sourceBean.getPosId());
        // reqsess is the request time in milliseconds as a string, so each load carries its own
        // value.
        analyticsEvent.putEnum("reqsess", "" + System.currentTimeMillis());
        analyticsEvent.putEnum("sourceId", sourceBean.getSourceId());
        // "1" marks a preloaded source and "2" one that is not.
        analyticsEvent.putEnum("ispreload", sourceBean.isPreload() ? "1" : "2");
        analyticsEvent.putInfo("priority", "" + sourceBean.getPriority());
        analyticsEvent.putEnum("appId", sourceBean.getAppId());
        analyticsEvent.putEnum("placementId", sourceBean.getPlacementId());

        // A fresh event copies the shared keys and then adds status, so status stays out of
        // analyticsEvent, which the later click, close and exposure events send as it is.
        TheoneEvent event = new TheoneEvent();
        event.putAll(analyticsEvent);
        event.putEnum("status", "request");
        TheoneclickAgent.onEvent(context, "adRequest", event);

        KsScene scene = new KsScene.Builder(parsePosId(sourceBean.getPosId()))
                .build();
        // The listener runs later; until it does, rewardVideoAd keeps whatever value it had
        // before.
        KsAdSDK.getLoadManager().loadRewardVideoAd(scene, new KsLoadManager.RewardVideoAdListener() {
            @Override
            public void onError(int code, String msg) {
                Logger.infoWithLocation("TorriVioSDK", "loadRewardVideoAd---> onError code: " + code + " msg: " + msg);
                TheoneEvent event = new TheoneEvent();
                event.putAll(analyticsEvent);
                // status_error joins the code and message with a comma; an empty list, for
                // example, gives "-1,empty ad list".
                event.putEnum("status_error", code + "," + msg);
                TheoneclickAgent.onEvent(TorriVioSDK.getContext(), "adRequest", event);
                if (adRequestListener != null) {
                    adRequestListener.onAdLoadFail(code, msg);
                }
            }

            @Override
            public void onRewardVideoAdLoad(@Nullable List<KsRewardVideoAd> list) {
                Logger.infoWithLocation("TorriVioSDK", "kw loadRewardVideoAd--->");
                // A null or empty list is reported as a load failure.
                if (list == null || list.isEmpty()) {
                    // This calls the listener's own onError, so an empty list logs, sends an
                    // adRequest event with status_error "-1,empty ad list" and calls
                    // onAdLoadFail(-1, "empty ad list").
                    onError(-1, "empty ad list");
                    return;
                }
                TheoneEvent event = new TheoneEvent();
                event.putAll(analyticsEvent);
                event.putEnum("status", "success");
                TheoneclickAgent.onEvent(TorriVioSDK.getContext(), "adRequest", event);

                // Only the first ad is kept, and any further ads in the list are dropped.
                rewardVideoAd = list.get(0);
                // The interaction listener is set before onAdLoaded fires, so a show started from
                // inside that callback already reports to videoAdListener.
                rewardVideoAd.setRewardAdInteractionListener(new KsRewardVideoAd.RewardAdInteractionListener() {
                    @Override
                    public void onAdClicked() {
                        Logger.infoWithLocation("TorriVioSDK", "kw loadRewardVideoAd onAdClicked---> ");
                        TheoneclickAgent.onEvent(TorriVioSDK.getContext(), "adClick", analyticsEvent);
                        if (videoAdListener != null) {
                            videoAdListener.onAdClick();
                        }
                    }

                    @Override
                    public void onPageDismiss() {
                        Logger.infoWithLocation("TorriVioSDK", "kw loadRewardVideoAd onPageDismiss--->");
                        TheoneclickAgent.onEvent(TorriVioSDK.getContext(), "adClose", analyticsEvent);
                        if (videoAdListener != null) {
                            videoAdListener.onAdClose();
                        }
                    }

                    @Override
                    public void onRewardVerify() {
                        // Reward, play end and play error send no analytics event; they only reach
                        // videoAdListener.
                        Logger.infoWithLocation("TorriVioSDK", "kw loadRewardVideoAd onRewardVerify--->");
                        if (videoAdListener != null) {
                            videoAdListener.onRewardVerify();
                        }
                    }

                    @Override
                    public void onVideoPlayEnd() {
                        Logger.infoWithLocation("TorriVioSDK", "kw loadRewardVideoAd onVideoPlayEnd--->");
                        if (videoAdListener != null) {
                            videoAdListener.onVideoComplete();
                        }
                    }

                    @Override
                    public void onVideoPlayError(int what, int extra) {
                        Logger.infoWithLocation("TorriVioSDK", "kw loadRewardVideoAd onVideoPlayError---> what: " + what + ", extra: " + extra);
                        if (videoAdListener != null) {
                            videoAdListener.onVideoError();
                        }
                    }

                    @Override
                    public void onVideoPlayStart() {
                        Logger.infoWithLocation("TorriVioSDK", "kw loadRewardVideoAd onVideoPlayStart--->");
                        // Exposure is counted when playback starts, not when the ad loads.
                        TheoneclickAgent.onEvent(TorriVioSDK.getContext(), "adExposure", analyticsEvent);
                        if (videoAdListener != null) {
                            videoAdListener.onAdShow();
                        }
                    }
                });

                // This is called last, after the ad and its listener are in place, so showAd works
                // from inside this callback.
                if (adRequestListener != null) {
                    adRequestListener.onAdLoaded();
                }
            }
        });
    }

    public void showAd(Activity activity) {
        // Without a loaded ad or an activity the call returns silently and reports no error to any
        // listener.
        if (rewardVideoAd != null && activity != null) {
            rewardVideoAd.showRewardVideoAd(activity, null);
        }
    }

    @Override
    public void destroy() {
    }
}
