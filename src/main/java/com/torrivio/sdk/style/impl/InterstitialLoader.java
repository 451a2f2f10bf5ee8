/*
 * Loads and shows interstitial ads for one placement with two provider classes,
 * PangleInterstitialAd and GdtInterstitialAd; a third source type is refused at load. Each load
 * override keeps or replaces adProvider to match the source, passes currentSource, adSetting and
 * innerRequestListener, and starts loading. showAd dispatches on the provider class.
 */
package com.torrivio.sdk.style.impl;

import android.app.Activity;
import android.view.ViewGroup;

import com.torrivio.sdk.gdt.GdtInterstitialAd;
import com.torrivio.sdk.ads.pangle.PangleInterstitialAd;
import com.torrivio.sdk.data.entity.SourceBean;
import com.torrivio.sdk.util.Logger;

public class InterstitialLoader extends BaseAdStyle {
    public InterstitialLoader(String placementId) {
        super(placementId);
    }

    /**
     * expressContainer is never read, so callers may pass null. Before rendering, adReady is
     * cleared and the provider's event listener becomes innerEventListener. A null provider or
     * activity returns first with nothing changed.
     */
    @Override
    public void showAd(Activity activity, ViewGroup expressContainer) {
        if (adProvider == null) return;
        if (activity == null) {
            Logger.error("TorriVioSDK", " showAd---> activity or expressContainer is null ");
            return;
        }
        adReady = false;
        this.activity = activity;
        adProvider.setAdEventListener(innerEventListener);
        if (adProvider instanceof PangleInterstitialAd) {
            renderCsj(activity);
        } else if (adProvider instanceof GdtInterstitialAd) {
            renderGdt(activity);
        }
    }

    @Override
    protected void loadCsjAd(SourceBean sourceBean) {
        // A provider of the matching class is reused; otherwise a new one replaces whatever the
        // previous source used.
        if (!(adProvider instanceof PangleInterstitialAd)) {
            adProvider = new PangleInterstitialAd();
        }
        ((PangleInterstitialAd) adProvider).setSourceBean(currentSource)
                .setAdSetting(adSetting)
                .setAdRequestListener(innerRequestListener)
                .loadAd(activity);
    }

    @Override
    protected void loadGdtAd(SourceBean sourceBean) {
        if (!(adProvider instanceof GdtInterstitialAd)) {
            adProvider = new GdtInterstitialAd();
        }

        ((GdtInterstitialAd) adProvider).setSourceBean(currentSource)
                .setAdSetting(adSetting)
                .setAdRequestListener(innerRequestListener)
                .loadAd(activity);
    }

    @Override
    protected void loadKsAd(SourceBean sourceBean) {
        // adProvider keeps whatever it held before, and no request is made for this source: it
        // fails, so the waterfall moves on to the next source.
        Logger.info("TorriVioSDK","快手不支持插屏");
        // The failure code is -1, and it is delivered directly inside this load call.
        innerRequestListener.onAdLoadFail(-1, "快手不支持插屏");
    }

    private void renderCsj(Activity activity) {
        try {
            ((PangleInterstitialAd) adProvider).showAd(activity);
        } catch (Exception e) {
            Logger.info("TorriVioSDK", " renderCsjAd---> error: " + e);
        }
    }

    /**
     * This provider's display method is show, not showAd; an exception is logged and swallowed.
     */
    private void renderGdt(Activity activity) {
        try {
            ((GdtInterstitialAd) adProvider).show(activity);
        } catch (Exception e) {
            Logger.info("TorriVioSDK", " renderCsjAd---> error: " + e);
        }
    }
}
