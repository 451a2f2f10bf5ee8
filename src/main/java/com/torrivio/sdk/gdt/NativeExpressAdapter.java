/*
 * Wraps one GDT template (express) ad behind the SDK's request and event listeners. loadAd fills
 * the inherited analyticsEvent with source and placement fields, logs an "adRequest" event, and
 * asks NativeExpressAD for a single ad. onADLoaded keeps the returned view and reports success to
 * adRequestListener. showAd must come after that load: it remembers the target container and
 * starts rendering, and the view is placed into that container only in onRenderSuccess. Exposure,
 * click and close callbacks log analytics with the shared analyticsEvent and forward to
 * adEventListener, while video playback callbacks are only logged.
 */
package com.torrivio.sdk.gdt;

import android.app.Activity;
import android.view.ViewGroup;

import com.torrivio.sdk.TorriVioSDK;
import com.torrivio.sdk.util.Logger;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.nativ.NativeExpressMediaListener;
import com.qq.e.comm.util.AdError;
import com.ixmebex.analytics.TheoneclickAgent;
import com.ixmebex.analytics.event.TheoneEvent;

import java.util.List;

/**
 * 自定义模板的广告数据
 */
public class NativeExpressAdapter extends GdtBaseAd<NativeExpressAdapter> {

    /**
     * Request object for the latest load; it is rebuilt on every loadAd call.
     */
    private NativeExpressAD expressAD;
    /**
     * First view from the latest successful load. It is null until onADLoaded runs, and while it
     * is null showAd logs an error instead of rendering and destroy does nothing.
     */
    private NativeExpressADView expressAdView;
    /**
     * Set by showAd and read in onRenderSuccess, so rendering has to be started through showAd for
     * this to be non-null when the render result arrives.
     */
    private ViewGroup container;

    @Override
    public void destroy() {
        if (expressAdView != null) {
            expressAdView.destroy();
        }
    }

    public void loadAd(Activity activity) {
        initSdk(activity);
        // These keys stay in the shared analyticsEvent and are reused by every later exposure,
        // click and close event of this ad. ispreload is "1" for a preload and "2" otherwise, and
        // reqsess is the current time in milliseconds as text.
        analyticsEvent.putEnum("source", "qq");
        analyticsEvent.putEnum("style", "card");
        analyticsEvent.putEnum("ID", sourceBean.getPosId());
        analyticsEvent.putEnum("reqsess", System.currentTimeMillis() + "");
        analyticsEvent.putEnum("sourceId", sourceBean.getSourceId());
        analyticsEvent.putEnum("ispreload", sourceBean.isPreload() ? "1" : "2");
        analyticsEvent.putInfo("priority", sourceBean.getPriority()+"");
        analyticsEvent.putEnum("appId", sourceBean.getAppId());
        analyticsEvent.putEnum("placementId", sourceBean.getPlacementId());
        // A copy is sent so the status key stays out of analyticsEvent; the success and error
        // events use the same pattern, so their status never leaks into later exposure or click
        // events.
        TheoneEvent event = new TheoneEvent();
        event.putAll(analyticsEvent);
        event.putEnum("status", "request");
        TheoneclickAgent.onEvent(activity, "adRequest", event);
        // The SDK gets the application context rather than the activity, and the size comes from
        // getAdSize.
        expressAD = new NativeExpressAD(activity.getApplication(), getAdSize(),sourceBean.getPosId(), expressAdListener);
        // Exactly one ad is requested, which is why onADLoaded looks only at the first list entry.
        expressAD.loadAD(1);
    }

    public void showAd(ViewGroup viewGroup) {
        // Stored before rendering because the render result arrives later in onRenderSuccess,
        // which inserts the view into this container.
        container = viewGroup;
        if (expressAdView != null) {
            expressAdView.render();
        } else {
            Logger.error("TorriVioSDK", "gdt showAd---> nativeExpressADView is null");
        }

    }

    /**
     * Receives load, render and interaction callbacks for ads requested by loadAd. Request
     * outcomes go to adRequestListener and display or interaction outcomes go to adEventListener,
     * each only when that listener is set.
     */
    NativeExpressAD.NativeExpressADListener expressAdListener = new NativeExpressAD.NativeExpressADListener() {
        @Override
        public void onADLoaded(List<NativeExpressADView> list) {
            Logger.infoWithLocation("TorriVioSDK", "gdt NativeExpressAD onADLoaded---> ");
            /**
             * 获取加载的广告的数据、子View/控件等
             */
            TheoneEvent event = new TheoneEvent();
            event.putAll(analyticsEvent);
            event.putEnum("status", "success");
            TheoneclickAgent.onEvent(TorriVioSDK.getContext(), "adRequest", event);
            // Only the first view is kept, and it replaces any view from an earlier load.
            expressAdView = list.get(0);

            // The media listener is attached before adRequestListener hears of the load, so
            // playback callbacks are in place before showAd can render the ad.
            if (expressAdView.getBoundData().getAdPatternType() == 2) { // 视频广告绑定视频监听器
                expressAdView.setMediaListener(expressMediaListener);
            }

            if (adRequestListener != null)
            adRequestListener.onAdLoaded();
        }

        @Override
        public void onRenderFail(NativeExpressADView nativeExpressADView) {
            Logger.infoWithLocation("TorriVioSDK", "gdt NativeExpressAD onRenderFail--->");
            // The failure is reported with a fixed code of -1 and a fixed message, not with SDK
            // error details.
            if (adEventListener != null)
            adEventListener.onRenderFail(-1,"gdt native onRenderFail");
        }

        @Override
        public void onRenderSuccess(NativeExpressADView nativeExpressADView) {
            Logger.infoWithLocation("TorriVioSDK", "gdt NativeExpressAD onRenderSuccess--->");
            // Clears everything the container held, including an earlier ad, so that it shows only
            // this view.
            container.removeAllViews();
            container.addView(nativeExpressADView);
            if (adEventListener != null)
            adEventListener.onRenderSuccess(nativeExpressADView);
        }

        @Override
        public void onADExposure(NativeExpressADView nativeExpressADView) {
            Logger.infoWithLocation("TorriVioSDK", "gdt NativeExpressAD onADExposure--->");
            // Sends analyticsEvent itself, so the event carries the request fields set in loadAd
            // but no status key.
            TheoneclickAgent.onEvent(TorriVioSDK.getContext(), "adExposure", analyticsEvent);
            if (adEventListener != null)
            adEventListener.onAdShow();
        }

        @Override
        public void onADClicked(NativeExpressADView nativeExpressADView) {
            Logger.infoWithLocation("TorriVioSDK", "gdt NativeExpressAD onADClicked--->");
            TheoneclickAgent.onEvent(TorriVioSDK.getContext(), "adClick", analyticsEvent);

            if (adEventListener != null)
                adEventListener.onAdClick();

        }

        @Override
        public void onADClosed(NativeExpressADView nativeExpressADView) {
            Logger.infoWithLocation("TorriVioSDK", "gdt NativeExpressAD onADClosed--->");
            TheoneclickAgent.onEvent(TorriVioSDK.getContext(), "adClose", analyticsEvent);
            if (adEventListener != null)
            adEventListener.onAdClose();
        }

        @Override
        public void onADLeftApplication(NativeExpressADView nativeExpressADView) {
            // Leaving the app and opening or closing an overlay are only logged; nothing is
            // forwarded to the SDK listeners.
            Logger.infoWithLocation("TorriVioSDK", "gdt NativeExpressAD onADLeftApplication--->");
        }

        @Override
        public void onNoAD(AdError adError) {
            Logger.infoWithLocation("TorriVioSDK", "gdt NativeExpressAD onNoAD--->" + "  errorCode" + adError.getErrorCode() + " errorMsg: " + adError.getErrorMsg());
            TheoneEvent event = new TheoneEvent();
            event.putAll(analyticsEvent);
            // Code and message are joined with a comma; for example, code 1 with message "fail"
            // gives "1,fail".
            event.putEnum("status_error", adError.getErrorCode() + "," + adError.getErrorMsg());
            TheoneclickAgent.onEvent(TorriVioSDK.getContext(), "adRequest", event);
            if (adRequestListener != null)
            adRequestListener.onAdLoadFail(adError.getErrorCode(), adError.getErrorMsg());
        }

        @Override
        public void onADCloseOverlay(NativeExpressADView nativeExpressADView) {
            Logger.infoWithLocation("TorriVioSDK", "gdt NativeExpressAD onADCloseOverlay--->");
        }

        @Override
        public void onADOpenOverlay(NativeExpressADView nativeExpressADView) {
            Logger.infoWithLocation("TorriVioSDK", "gdt NativeExpressAD onADOpenOverlay--->");
        }
    };

    /**
     * Builds the requested size from adSetting. Each dimension falls back to MATCH_PARENT for
     * width or WRAP_CONTENT for height when adSetting is null or that value is 0. Float values are
     * truncated toward zero, so width 360.7F and height 0F give ADSize(360, WRAP_CONTENT).
     */
    public ADSize getAdSize() {
        int width = ViewGroup.LayoutParams.MATCH_PARENT;
        int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        if (adSetting != null) {
            if (adSetting.getAdWidth() != 0F) {
                width = (int) adSetting.getAdWidth();
            }

            if (adSetting.getAdHeight() != 0F) {
                height = (int) adSetting.getAdHeight();
            }
        }

        return new ADSize(width, height);
    }

    /**
     * Attached only to pattern-type-2 views in onADLoaded. Every callback just logs, and none
     * reaches the SDK listeners.
     */
    NativeExpressMediaListener expressMediaListener = new NativeExpressMediaListener() {
        @Override
        public void onVideoInit(NativeExpressADView nativeExpressADView) {
            Logger.infoWithLocation("TorriVioSDK", "gdt NativeExpressAD onVideoInit--->");
        }

        @Override
        public void onVideoLoading(NativeExpressADView nativeExpressADView) {
            Logger.infoWithLocation("TorriVioSDK", "gdt NativeExpressAD onVideoLoading--->");
        }

        @Override
        public void onVideoCached(NativeExpressADView nativeExpressADView) {
            Logger.infoWithLocation("TorriVioSDK", "gdt NativeExpressAD onVideoCached--->");
        }

        @Override
        public void onVideoReady(NativeExpressADView nativeExpressADView, long videoDuration) {
            Logger.infoWithLocation("TorriVioSDK", "gdt NativeExpressAD onVideoReady--->");
        }

        @Override
        public void onVideoStart(NativeExpressADView nativeExpressADView) {
            Logger.infoWithLocation("TorriVioSDK", "gdt NativeExpressAD onVideoStart--->");
        }

        @Override
        public void onVideoPause(NativeExpressADView nativeExpressADView) {
            Logger.infoWithLocation("TorriVioSDK", "gdt NativeExpressAD onVideoPause--->");
        }

        @Override
        public void onVideoComplete(NativeExpressADView nativeExpressADView) {
            Logger.infoWithLocation("TorriVioSDK", "gdt NativeExpressAD onVideoComplete--->");
        }

        @Override
        public void onVideoError(NativeExpressADView nativeExpressADView, AdError adError) {
            Logger.infoWithLocation("TorriVioSDK", "gdt NativeExpressAD onVideoError--->");
        }

        @Override
        public void onVideoPageOpen(NativeExpressADView nativeExpressADView) {
            Logger.infoWithLocation("TorriVioSDK", "gdt NativeExpressAD onVideoPageOpen--->");
        }

        @Override
        public void onVideoPageClose(NativeExpressADView nativeExpressADView) {
            Logger.infoWithLocation("TorriVioSDK", "gdt NativeExpressAD onVideoPageClose--->");
        }
    };
}
