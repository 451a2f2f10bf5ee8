/*
 * Requests custom native ads for one placement, choosing FeedAd, NativeUnifiedAdAdapter or
 * KsNativeAdAdapter per source type. Each load override keeps a provider of the matching class or
 * replaces it. It then passes currentSource, adSetting, innerRequestListener and nativeListener
 * and starts the request. Results reach the caller only through nativeListener, since showAd does
 * nothing.
 */
package com.torrivio.sdk.style.impl;

import android.app.Activity;
import android.view.ViewGroup;

import com.torrivio.sdk.ads.pangle.FeedAd;
import com.torrivio.sdk.data.entity.SourceBean;
import com.torrivio.sdk.gdt.NativeUnifiedAdAdapter;
import com.torrivio.sdk.ad.fullscreen.KsNativeAdAdapter;

public class NativeCustomLoader extends BaseAdStyle {

    public NativeCustomLoader(String placementId) {
        super(placementId);
    }

    /**
     * Because this is a no-op, adReady is not cleared here, as the other loaders do on show.
     */
    @Override
    public void showAd(Activity activity, ViewGroup container) {
        // Nothing to do
    }

    /**
     * The sourceBean argument is not read; the provider is set up from currentSource.
     */
    @Override
    protected void loadCsjAd(SourceBean sourceBean) {
        if (!(adProvider instanceof FeedAd)) {
            adProvider = new FeedAd();
        }
        ((FeedAd) adProvider).setSourceBean(currentSource).setAdSetting(adSetting)
                .setAdRequestListener(innerRequestListener)
                .setNativeCustomAdListener(nativeListener)
                .requestAd(activity);
    }

    @Override
    protected void loadGdtAd(SourceBean sourceBean) {
        if (!(adProvider instanceof NativeUnifiedAdAdapter)) {
            adProvider = new NativeUnifiedAdAdapter();
        }

        ((NativeUnifiedAdAdapter) adProvider).setSourceBean(currentSource)
                .setAdSetting(adSetting)
                .setAdRequestListener(innerRequestListener)
                .setNativeCustomAdListener(nativeListener)
                .loadAd(activity);
    }

    @Override
    protected void loadKsAd(SourceBean sourceBean) {
        if (!(adProvider instanceof KsNativeAdAdapter)) {
            adProvider = new KsNativeAdAdapter();
        }
        ((KsNativeAdAdapter) adProvider).setSourceBean(currentSource).setAdSetting(adSetting)
                .setAdRequestListener(innerRequestListener)
                .setNativeCustomAdListener(nativeListener)
                .requestNativeAd(activity);
    }
}
