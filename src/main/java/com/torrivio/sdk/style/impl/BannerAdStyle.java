/*
 * Banner placement built on BaseAdStyle's waterfall. The waterfall calls loadCsjAd or loadGdtAd,
 * which reuse or replace adProvider with the matching banner provider and start its load with the
 * shared inner request listener. showAd then attaches the inner event listener and renders into
 * the given container according to the provider's concrete type.
 */
package com.torrivio.sdk.style.impl;

import android.app.Activity;
import android.view.ViewGroup;

import com.torrivio.sdk.gdt.GdtBannerAd;
import com.torrivio.sdk.ads.pangle.BannerAd;
import com.torrivio.sdk.data.entity.SourceBean;
import com.torrivio.sdk.util.Logger;

public class BannerAdStyle extends BaseAdStyle {

    public BannerAdStyle(String placementId) {
        super(placementId);
    }

    /**
     * An exception while rendering is only logged; the caller gets no failure callback, and
     * adReady has already been cleared.
     */
    private void renderCsjAd(Activity activity, ViewGroup expressContainer) {
        try {
            ((BannerAd) adProvider).showAd(activity, expressContainer);
        } catch (Exception e) {
            Logger.info("TorriVioSDK", " renderCsjAd---> error: " + e);
        }
    }

    private void renderGdtAd(ViewGroup expressContainer) {
        try {
            ((GdtBannerAd) adProvider).showBanner(expressContainer);
        } catch (Exception e) {
            Logger.info("TorriVioSDK", " renderGdtAd---> error: " + e);
        }
    }

    /**
     * The ready flag is cleared before rendering, so isAdReady turns false even if rendering
     * throws.
     */
    @Override
    public void showAd(Activity activity, ViewGroup container) {
        if (adProvider == null) {
            return;
        }
        if (activity == null || container == null) {
            Logger.error("TorriVioSDK", " showAd---> activity or expressContainer is null ");
            return;
        }
        adReady = false;
        this.activity = activity;

        // Attached before rendering so that show and click events from this render reach
        // innerEventListener, whose onAdShow may start the next preload.
        adProvider.setAdEventListener(innerEventListener);
        if (adProvider instanceof BannerAd) {
            renderCsjAd(activity, container);
        } else if (adProvider instanceof GdtBannerAd) {
            renderGdtAd(container);
        }
    }

    @Override
    protected void loadCsjAd(SourceBean sourceBean) {
        // A null provider, or one of another platform's type, is replaced; a BannerAd that is
        // already present is reused.
        if (!(adProvider instanceof BannerAd)) {
            adProvider = new BannerAd();
        }
        ((BannerAd) adProvider).setSourceBean(currentSource)
                .setAdSetting(adSetting)
                .setAdRequestListener(innerRequestListener)
                .requestAd(activity);
    }

    @Override
    protected void loadGdtAd(SourceBean sourceBean) {
        if (!(adProvider instanceof GdtBannerAd)) {
            adProvider = new GdtBannerAd();
        }
        ((GdtBannerAd) adProvider).setSourceBean(currentSource)
                .setAdSetting(adSetting)
                .setAdRequestListener(innerRequestListener)
                .loadAd(activity);
    }

    @Override
    protected void loadKsAd(SourceBean sourceBean) {
        // kw has no banner: the source fails, so the waterfall moves on to the next source.
        Logger.info("TorriVioSDK", "快手不支持banner");
        innerRequestListener.onAdLoadFail(-1, "快手不支持banner");
    }
}
