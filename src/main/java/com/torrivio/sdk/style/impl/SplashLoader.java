/*
 * Loads and shows splash ads into a container for one placement, with PangleSplashAd, GdtSplashAd
 * or SplashAd as the provider depending on the source type. Each load override keeps a provider of
 * the matching class or swaps in a new one, passes the source, adSetting and innerRequestListener,
 * and starts loading. showAd installs innerSplashListener and dispatches on the provider class.
 */
package com.torrivio.sdk.style.impl;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;

import com.torrivio.sdk.gdt.GdtSplashAd;
import com.torrivio.sdk.ad.fullscreen.SplashAd;
import com.torrivio.sdk.ads.pangle.PangleSplashAd;
import com.torrivio.sdk.data.entity.SourceBean;
import com.torrivio.sdk.util.Logger;

/**
 * Description: 开屏广告
 */
public class SplashLoader extends BaseAdStyle {

    public SplashLoader(String placementId) {
        super(placementId);
    }

    /**
     * A null provider, activity or container returns with nothing changed. Otherwise adReady is
     * cleared before rendering, so it is cleared even when nothing gets shown.
     */
    @Override
    public void showAd(Activity activity, ViewGroup container) {
        if (adProvider == null) return;
        if (activity == null || container == null) {
            Logger.error("TorriVioSDK", " showAd---> activity or expressContainer is null ");
            return;
        }
        adReady = false;
        this.activity = activity;
        adProvider.setSplashAdEventListener(innerSplashListener);
        if (adProvider instanceof PangleSplashAd) {
            renderCsj(container);
        } else if (adProvider instanceof GdtSplashAd) {
            renderGdt(container);
        } else if (adProvider instanceof SplashAd) {
            // SplashAd can only render into a FragmentActivity. Any other activity is logged and
            // the ad is not shown, with no callback to the splash listener from here.
            if (activity instanceof FragmentActivity) {
                renderKs((FragmentActivity) activity, container);
            } else {
                Logger.error("TorriVioSDK", " kw splash activity must be FragmentActivity");
            }
        }
    }

    /**
     * Unlike the other two load overrides, this one uses the sourceBean argument rather than
     * currentSource.
     */
    @Override
    protected void loadCsjAd(SourceBean sourceBean) {
        if (!(adProvider instanceof PangleSplashAd)) {
            adProvider = new PangleSplashAd();
        }
        ((PangleSplashAd) adProvider).setSourceBean(sourceBean)
                .setAdSetting(adSetting)
                .setAdRequestListener(innerRequestListener)
                .loadAd(activity);
    }

    @Override
    protected void loadGdtAd(SourceBean sourceBean) {
        // GdtSplashAd starts with requestAd, where the other two providers use loadAd.
        if (!(adProvider instanceof GdtSplashAd)) {
            adProvider = new GdtSplashAd();
        }
        ((GdtSplashAd) adProvider)
                .setSourceBean(currentSource)
                .setAdSetting(adSetting)
                .setAdRequestListener(innerRequestListener)
                .requestAd(activity);
    }

    @Override
    protected void loadKsAd(SourceBean sourceBean) {
        if (!(adProvider instanceof SplashAd)) {
            adProvider = new SplashAd();
        }
        ((SplashAd) adProvider)
                .setSourceBean(currentSource)
                .setAdSetting(adSetting)
                .setAdRequestListener(innerRequestListener)
                .loadAd(activity);
    }

    /**
     * Exceptions from rendering are logged and swallowed in each render method.
     */
    private void renderCsj(ViewGroup container) {
        try {
            ((PangleSplashAd) adProvider).showAd(container);
        } catch (Exception e) {
            Logger.info("TorriVioSDK", " renderCsjAd---> error: " + e);
        }
    }

    private void renderGdt(ViewGroup container) {
        try {
            ((GdtSplashAd) adProvider).showAd(container);
        } catch (Exception e) {
            Logger.info("TorriVioSDK", " renderGdtAd ---> error: " + e);
        }
    }

    private void renderKs(FragmentActivity activity, ViewGroup container) {
        try {
            ((SplashAd) adProvider).showInContainer(activity, container);
        } catch (Exception e) {
            Logger.info("TorriVioSDK", " renderKsAd ---> error: " + e);
        }
    }
}
