// Stand-in for the Kuaishou (kw) ad SDK: a full-screen video ad, played as a placeholder over the activity.
package com.kwad.sdk.api;

import android.app.Activity;

import standin.StandInAds;

public class KsFullScreenVideoAd {

    public interface FullScreenVideoAdInteractionListener {
        void onAdClicked();
        void onVideoPlayEnd();
        void onVideoPlayError(int what, int extra);
        void onVideoPlayStart();
        void onSkippedVideo();
        void onPageDismiss();
    }

    private final long posId;
    private FullScreenVideoAdInteractionListener l;

    KsFullScreenVideoAd(long posId) {
        this.posId = posId;
    }

    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        l = listener;
    }

    /** playConfig: unused. */
    public void showFullScreenVideoAd(Activity activity, Object playConfig) {
        StandInAds.fullScreen(activity, StandInAds.VIDEO, "kw full-screen video", posId, l::onAdClicked,
                l::onVideoPlayStart, l::onVideoPlayEnd, l::onSkippedVideo, l::onPageDismiss);
    }
}
