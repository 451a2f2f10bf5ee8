// Stand-in for the GDT (com.qq.e) ad SDK: an interstitial (loadAD: image) or full-screen (loadFullScreenAD: video) ad.
package com.qq.e.ads.interstitial2;

import android.app.Activity;

import com.qq.e.comm.util.AdError;

import standin.StandInAds;

public class UnifiedInterstitialAD {
    private final String posId;
    private final UnifiedInterstitialADListener l;
    private UnifiedInterstitialMediaListener media;
    private boolean video, loaded;

    public UnifiedInterstitialAD(Activity activity, String posId, UnifiedInterstitialADListener listener) {
        this.posId = posId;
        l = listener;
    }

    public void loadAD() {
        load(false);
    }

    public void loadFullScreenAD() {
        load(true);
    }

    private void load(boolean asVideo) {
        video = asVideo;
        StandInAds.load(posId, (code, msg) -> l.onNoAD(new AdError(code, msg)), () -> {
            loaded = true;
            l.onADReceive();
            if (video) {
                l.onVideoCached();
            }
        });
    }

    /** 2 for a video (full-screen) ad, 1 for an image one. */
    public int getAdPatternType() {
        return video ? 2 : 1;
    }

    public void setMediaListener(UnifiedInterstitialMediaListener mediaListener) {
        media = mediaListener;
    }

    public void show(Activity activity) {
        showFullScreenAD(activity);
    }

    /** Shows a loaded ad once; a video one reports start and completion to the media listener, if set. */
    public void showFullScreenAD(Activity activity) {
        if (!loaded || activity == null) {
            return;
        }
        loaded = false;
        StandInAds.fullScreen(activity, video ? StandInAds.VIDEO : StandInAds.INTERSTITIAL,
                video ? "gdt full-screen video" : "gdt interstitial", posId, l::onADClicked, () -> {
                    l.onADExposure();
                    if (video && media != null) {
                        media.onVideoStart();
                    }
                }, !video ? null : () -> {
                    if (media != null) {
                        media.onVideoComplete();
                    }
                }, null, l::onADClosed);
        l.onADOpened();
    }

    public void destroy() {
        loaded = false;
    }
}
