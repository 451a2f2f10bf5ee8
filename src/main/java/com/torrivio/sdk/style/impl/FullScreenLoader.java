/*
 * Loads and shows reward-style full-screen video ads for one placement, with one provider class
 * per source type. The loadCsjAd, loadGdtAd and loadKsAd overrides each make sure adProvider is of
 * the matching class. They then configure it with currentSource, innerRequestListener and
 * videoListener and start loading. showAd later dispatches on that class to the matching render
 * method.
 */
package com.torrivio.sdk.style.impl;

import android.app.Activity;
import android.view.ViewGroup;

import com.torrivio.sdk.gdt.RewardVideoAdapter;
import com.torrivio.sdk.ads.pangle.PangleRewardVideoAd;
import com.torrivio.sdk.data.entity.SourceBean;
import com.torrivio.sdk.util.Logger;

public class FullScreenLoader extends BaseAdStyle {

    public FullScreenLoader(String placementId) {
        super(placementId);
    }

    /**
     * Needs a loaded provider and an activity, else it returns with adReady unchanged. Before
     * rendering it clears adReady and replaces the provider's video listener with
     * innerVideoListener. A provider of none of the three classes is then left unrendered.
     */
    @Override
    public void showAd(Activity activity, ViewGroup container) {
        if (adProvider == null) {
            return;
        }
        if (activity == null) {
            Logger.error("TorriVioSDK", " showAd---> activity is null ");
            return;
        }
        adReady = false;
        this.activity = activity;
        adProvider.setVideoAdListener(innerVideoListener);
        if (adProvider instanceof PangleRewardVideoAd) {
            renderCsj(activity);
        } else if (adProvider instanceof RewardVideoAdapter) {
            renderGdt(activity);
        } else if (adProvider instanceof com.torrivio.sdk.ad.fullscreen.RewardVideoAd) {
            renderKs(activity);
        }
    }

    /**
     * An existing provider of the same class is reused. If the last source used another class,
     * e.g. a RewardVideoAdapter, a new PangleRewardVideoAd replaces it. The sourceBean argument is
     * not read; currentSource is.
     */
    @Override
    protected void loadCsjAd(SourceBean sourceBean) {
        if (!(adProvider instanceof PangleRewardVideoAd)) {
            adProvider = new PangleRewardVideoAd();
        }
        ((PangleRewardVideoAd) adProvider).setSourceBean(currentSource)
                .setAdRequestListener(innerRequestListener)
                .setVideoAdListener(videoListener)
                .loadAd(activity);
    }

    @Override
    protected void loadGdtAd(SourceBean sourceBean) {
        if (!(adProvider instanceof RewardVideoAdapter)) {
            adProvider = new RewardVideoAdapter();
        }

        ((RewardVideoAdapter) adProvider).setSourceBean(currentSource)
                .setAdRequestListener(innerRequestListener)
                .setVideoAdListener(videoListener)
                .loadAd(activity);
    }

    @Override
    protected void loadKsAd(SourceBean sourceBean) {
        if (!(adProvider instanceof com.torrivio.sdk.ad.fullscreen.RewardVideoAd)) {
            adProvider = new com.torrivio.sdk.ad.fullscreen.RewardVideoAd();
        }
        ((com.torrivio.sdk.ad.fullscreen.RewardVideoAd) adProvider)
                .setSourceBean(currentSource)
                .setAdRequestListener(innerRequestListener)
                .setVideoAdListener(videoListener)
                .loadAd(activity);
    }

    /**
     * Exceptions thrown while showing are logged and swallowed, so no failure callback comes from
     * here and adReady stays false.
     */
    private void renderCsj(Activity activity) {
        try {
            ((PangleRewardVideoAd) adProvider).showAd(activity);
        } catch (Exception e) {
            Logger.info("TorriVioSDK", " renderCsjAd---> error: " + e);
        }
    }

    private void renderGdt(Activity activity) {
        try {
            ((RewardVideoAdapter) adProvider).showAd(activity);
        } catch (Exception e) {
            Logger.info("TorriVioSDK", " renderGdtAd---> error: " + e);
        }
    }

    private void renderKs(Activity activity) {
        try {
            ((com.torrivio.sdk.ad.fullscreen.RewardVideoAd) adProvider).showAd(activity);
        } catch (Exception e) {
            Logger.info("TorriVioSDK", " renderKsAd---> error: " + e);
        }
    }
}
