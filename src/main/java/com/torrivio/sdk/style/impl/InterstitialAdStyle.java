/*
 * Full-screen placement built on BaseAdStyle's waterfall. The load methods reuse or replace
 * adProvider with the full-screen provider for csj, gdt or kw and start its request with the
 * shared inner request listener. showAd attaches the inner video listener and renders on the
 * activity; unlike the banner style it needs no container, and no load method passes adSetting to
 * the provider. Because the video listener handles preloading, a source flagged preload fetches
 * its next ad only after the shown ad is closed.
 */
package com.torrivio.sdk.style.impl;

import android.app.Activity;
import android.view.ViewGroup;

import com.torrivio.sdk.gdt.GdtFullScreenAd;
import com.torrivio.sdk.ad.fullscreen.KsFullScreenAd;
import com.torrivio.sdk.ads.pangle.FullScreenVideoAd;
import com.torrivio.sdk.data.entity.SourceBean;
import com.torrivio.sdk.util.Logger;

public class InterstitialAdStyle extends BaseAdStyle {


    public InterstitialAdStyle(String placementId) {
        super(placementId);
    }

    /**
     * Render errors are only logged; no callback reports them to the caller.
     */
    private void renderCsjAd(Activity activity) {
        try {
            ((FullScreenVideoAd) adProvider).showAd(activity);
        } catch (Exception e) {
            Logger.info("TorriVioSDK", " renderCsjAd---> error: " + e);
        }
    }

    private void renderGdtAd(Activity activity) {
        try {
            ((GdtFullScreenAd) adProvider).showFullScreen(activity);
        } catch (Exception e) {
            Logger.info("TorriVioSDK", " renderGdtAd---> error: " + e);
        }
    }

    private void renderKsAd(Activity activity) {
        try {
            ((KsFullScreenAd) adProvider).showFullScreenAd(activity);
        } catch (Exception e) {
            Logger.info("TorriVioSDK", " renderKsAd---> error: " + e);
        }
    }

    @Override
    public void showAd(Activity activity, ViewGroup container) {
        if (adProvider == null) {
            return;
        }
        if (activity == null) {
            Logger.error("TorriVioSDK", " showAd---> activity is null ");
            return;
        }
        // Clearing adReady before rendering means a second showAd fails the isAdReady check until
        // a new load succeeds.
        adReady = false;
        this.activity = activity;

        // Attached before rendering so that the close, reward and completion callbacks from this
        // showing reach innerVideoListener, whose onAdClose starts any preload.
        adProvider.setVideoAdListener(innerVideoListener);

        // If the provider matches none of the three types, nothing renders and adReady stays
        // cleared.
        if (adProvider instanceof FullScreenVideoAd) {
            renderCsjAd(activity);
        } else if (adProvider instanceof GdtFullScreenAd) {
            renderGdtAd(activity);
        }else if (adProvider instanceof KsFullScreenAd) {
            renderKsAd(activity);
        }
    }

    @Override
    protected void loadCsjAd(SourceBean sourceBean) {
        // Reuses a provider of the right type; a null provider, or one of another platform's type,
        // is replaced.
        if (!(adProvider instanceof FullScreenVideoAd)) {
            adProvider = new FullScreenVideoAd();
        }
        ((FullScreenVideoAd)adProvider)
                .setSourceBean(currentSource)
                .setAdRequestListener(innerRequestListener)
                .requestAd(activity);
    }

    @Override
    protected void loadGdtAd(SourceBean sourceBean) {
        if (!(adProvider instanceof GdtFullScreenAd)) {
            adProvider = new GdtFullScreenAd();
        }
        ((GdtFullScreenAd)adProvider)
                .setSourceBean(currentSource)
                .setAdRequestListener(innerRequestListener)
                .loadAd(activity);
    }

    @Override
    protected void loadKsAd(SourceBean sourceBean) {
        if (!(adProvider instanceof KsFullScreenAd)) {
            adProvider = new KsFullScreenAd();
        }
        ((KsFullScreenAd)adProvider)
                .setSourceBean(currentSource)
                .setAdRequestListener(innerRequestListener)
                .requestFullScreenAd(activity);
    }
}
