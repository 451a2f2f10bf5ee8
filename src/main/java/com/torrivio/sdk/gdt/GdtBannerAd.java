/*
 * Wraps the GDT unified banner view in the SDK's ad lifecycle. loadAd initialises the platform,
 * fills the inherited analyticsEvent with request fields, reports a request event and starts a new
 * banner load. showBanner then places the current view in a caller's container. The listener turns
 * each platform callback into an analytics event built from analyticsEvent, and forwards load
 * results to adRequestListener and display events to adEventListener. showBanner does nothing
 * while no view exists, so loadAd must come first, and destroy releases the current view.
 */
package com.torrivio.sdk.gdt;

import android.app.Activity;
import android.view.ViewGroup;

import com.torrivio.sdk.TorriVioSDK;
import com.torrivio.sdk.util.Logger;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.comm.util.AdError;
import com.ixmebex.analytics.TheoneclickAgent;
import com.ixmebex.analytics.event.TheoneEvent;

public class GdtBannerAd extends GdtBaseAd<GdtBannerAd> {

    /**
     * Container last passed to showBanner, stored even when null.
     */
    private ViewGroup container;
    /**
     * Current banner view, null until the first loadAd and replaced by each later one.
     */
    private UnifiedBannerView bannerView;

    /**
     * Shared by every view this instance builds, so callbacks from any of them report against
     * whatever analyticsEvent holds at that moment.
     */
    UnifiedBannerADListener adListener = new UnifiedBannerADListener() {
        @Override
        public void onNoAD(AdError adError) {
            Logger.infoWithLocation("TorriVioSDK", "gdt banner onNoAD--->  errorCode: " + adError.getErrorCode() + " msg: " + adError.getErrorMsg());

            // A fresh event copies the shared request fields, so the error key never stays in
            // analyticsEvent for later events; an error with code 40 and message "timeout" is sent
            // as status_error "40,timeout".
            TheoneEvent event = new TheoneEvent();
            event.putAll(analyticsEvent);
            event.putEnum("status_error", adError.getErrorCode() + "," + adError.getErrorMsg());
            TheoneclickAgent.onEvent(TorriVioSDK.getContext(), "adRequest", event);

            if (adRequestListener != null) {
                adRequestListener.onAdLoadFail(adError.getErrorCode(), adError.getErrorMsg());
            }
        }

        @Override
        public void onADReceive() {
            Logger.infoWithLocation("TorriVioSDK", "gdt banner onADReceive---> ");
            // Success goes out under the same adRequest name as the request, told apart only by
            // its status value.
            TheoneEvent event = new TheoneEvent();
            event.putAll(analyticsEvent);
            event.putEnum("status", "success");
            TheoneclickAgent.onEvent(TorriVioSDK.getContext(), "adRequest", event);
            if (adRequestListener != null) {
                adRequestListener.onAdLoaded();
            }
        }

        @Override
        public void onADExposure() {
            Logger.infoWithLocation("TorriVioSDK", "gdt banner onADExposure---> ");
            // Exposure, close and click send analyticsEvent itself, so they carry the latest
            // load's request fields and no status key.
            TheoneclickAgent.onEvent(TorriVioSDK.getContext(), "adExposure", analyticsEvent);
            if (adEventListener != null) {
                adEventListener.onAdShow();
            }
        }

        @Override
        public void onADClosed() {
            Logger.infoWithLocation("TorriVioSDK", "gdt banner onADClosed---> ");
            TheoneclickAgent.onEvent(TorriVioSDK.getContext(), "adClose", analyticsEvent);
            if (adEventListener != null) {
                adEventListener.onAdClose();
            }
        }

        @Override
        public void onADClicked() {
            Logger.infoWithLocation("TorriVioSDK", "gdt banner onADClicked---> ");
            TheoneclickAgent.onEvent(TorriVioSDK.getContext(), "adClick", analyticsEvent);
            if (adEventListener != null) {
                adEventListener.onAdClick();
            }
        }

        // Left-application and overlay callbacks are only logged, with no analytics event or
        // listener call.
        @Override
        public void onADLeftApplication() {
            Logger.infoWithLocation("TorriVioSDK", "gdt banner onADLeftApplication---> ");
        }

        @Override
        public void onADOpenOverlay() {
            Logger.infoWithLocation("TorriVioSDK", "gdt banner onADOpenOverlay---> ");
        }

        @Override
        public void onADCloseOverlay() {
            Logger.infoWithLocation("TorriVioSDK", "gdt banner onADCloseOverlay---> ");
        }
    };

    /**
     * 加载广告
     */
    public void loadAd(Activity activity) {
        // initSdk must run before sourceBean's app id is used here: it sets adSource and
        // initialises the platform once per process.
        initSdk(activity);

        // These keys overwrite the long-lived analyticsEvent on each load; reqsess is the current
        // time in milliseconds as text, and ispreload maps true to "1" and false to "2".
        analyticsEvent.putEnum("source", "qq");
        analyticsEvent.putEnum("style", "banner");
        analyticsEvent.putEnum("ID", sourceBean.getPosId());
        analyticsEvent.putEnum("reqsess", System.currentTimeMillis() + "");
        analyticsEvent.putEnum("sourceId", sourceBean.getSourceId());
        analyticsEvent.putEnum("ispreload", sourceBean.isPreload() ? "1" : "2");
        // Priority is stored as info rather than enum and as text, so priority 3 is sent as "3".
        analyticsEvent.putInfo("priority", "" + sourceBean.getPriority());
        analyticsEvent.putEnum("appId", sourceBean.getAppId());
        analyticsEvent.putEnum("placementId", sourceBean.getPlacementId());

        TheoneEvent event = new TheoneEvent();
        event.putAll(analyticsEvent);
        event.putEnum("status", "request");
        TheoneclickAgent.onEvent(activity, "adRequest", event);

        // Each call destroys the previous view and builds a new one, so destroy() reaches every
        // view.
        if (bannerView != null) {
            bannerView.destroy();
        }
        // The listener is bound at construction, so every callback for this load arrives through
        // adListener.
        bannerView = new UnifiedBannerView(activity,
                sourceBean.getPosId(),
                adListener);
        bannerView.loadAD();
    }

    /**
     * Stores the container, then swaps its content for the banner view; a null container is logged
     * and ignored, and with no view yet the container is left untouched.
     */
    public void showBanner(ViewGroup container) {
        this.container = container;
        if (this.container == null) {
            Logger.error("TorriVioSDK", "gdt showBanner container is null --->");
            return;
        }

        if (bannerView != null) {
            // Clearing first leaves the banner as the container's only child, also when showBanner
            // is called again with the same container.
            this.container.removeAllViews();
            this.container.addView(bannerView);
        }
    }

    @Override
    public void destroy() {
        if (this.bannerView != null) {
            this.bannerView.destroy();
        }
    }

}
