/*
 * Loads and shows express feed ads into a caller's container for one placement. It uses
 * PangleNativeExpressAd, NativeExpressAdapter or KsFeedAdAdapter depending on the source type.
 * Load overrides keep or replace adProvider to match, pass currentSource, adSetting and
 * innerRequestListener, and start loading (requestFeedAd for the last class, loadAd for the
 * others). showAd then dispatches on the provider class.
 */
package com.torrivio.sdk.style.impl;

import android.app.Activity;
import android.view.ViewGroup;

import com.torrivio.sdk.gdt.NativeExpressAdapter;
import com.torrivio.sdk.ad.fullscreen.KsFeedAdAdapter;
import com.torrivio.sdk.ads.pangle.PangleNativeExpressAd;
import com.torrivio.sdk.data.entity.SourceBean;
import com.torrivio.sdk.util.Logger;

public class NativeLoader extends BaseAdStyle {

    public NativeLoader(String placementId) {
        super(placementId);
    }

    /**
     * Both activity and container are required; a missing one, or a null provider, returns before
     * anything changes. Otherwise adReady is cleared and innerEventListener is installed, even if
     * the provider matches none of the three classes and nothing renders.
     */
    @Override
    public void showAd(Activity activity, ViewGroup container) {
        if (adProvider == null) return;
        if (activity == null || container == null) {
            Logger.error("TorriVioSDK", " show nativeAd---> activity or expressContainer is null ");
            return;
        }
        adReady = false;
        this.activity = activity;
        adProvider.setAdEventListener(innerEventListener);
        if (adProvider instanceof PangleNativeExpressAd) {
            renderCsj(activity, container);
        } else if (adProvider instanceof NativeExpressAdapter) {
            renderGdt(activity, container);
        } else if (adProvider instanceof KsFeedAdAdapter) {
            renderKs(activity, container);
        }
    }

    @Override
    protected void loadCsjAd(SourceBean sourceBean) {
        // If the previous source left, say, a KsFeedAdAdapter in adProvider, it is replaced here;
        // an existing PangleNativeExpressAd is kept and reconfigured.
        if (!(adProvider instanceof PangleNativeExpressAd)) {
            adProvider = new PangleNativeExpressAd();
        }
        ((PangleNativeExpressAd) adProvider).setSourceBean(currentSource)
                .setAdSetting(adSetting)
                .setAdRequestListener(innerRequestListener)
                .loadAd(activity);
    }

    @Override
    protected void loadGdtAd(SourceBean sourceBean) {
        if (!(adProvider instanceof NativeExpressAdapter)) {
            adProvider = new NativeExpressAdapter();
        }

        ((NativeExpressAdapter) adProvider).setSourceBean(currentSource).setAdSetting(adSetting).setAdRequestListener(innerRequestListener).loadAd(activity);
    }

    @Override
    protected void loadKsAd(SourceBean sourceBean) {
        if (!(adProvider instanceof KsFeedAdAdapter)) {
            adProvider = new KsFeedAdAdapter();
        }
        ((KsFeedAdAdapter) adProvider).setSourceBean(currentSource).setAdSetting(adSetting).setAdRequestListener(innerRequestListener).requestFeedAd(activity);
    }

    /**
     * Only this provider receives the activity; the other two render methods pass the container
     * alone.
     */
    private void renderCsj(Activity activity, ViewGroup container) {
        try {
            ((PangleNativeExpressAd) adProvider).showAd(activity, container);
        } catch (Exception e) {
            Logger.info("TorriVioSDK", " renderCsjAd---> error: " + e);
        }
    }

    /**
     * Failures while attaching to the container are logged and swallowed, and no listener is told.
     */
    private void renderGdt(Activity activity, ViewGroup container) {
        try {
            ((NativeExpressAdapter) adProvider).showAd(container);
        } catch (Exception e) {
            Logger.info("TorriVioSDK", " renderGdtAd ---> error: " + e);
        }
    }

    private void renderKs(Activity activity, ViewGroup container) {
        try {
            ((KsFeedAdAdapter)adProvider).showFeedAd(container);
        } catch (Exception e) {
            Logger.info("TorriVioSDK", " renderKsAd ---> error: " + e);
        }
    }
}
