// Stand-in for the Kuaishou (kw) ad SDK: a reward video (no skip); played to its end it reports the end, then the reward.
package com.kwad.sdk.api;

import android.app.Activity;

import standin.StandInAds;

public class KsRewardVideoAd {

    public interface RewardAdInteractionListener {
        void onAdClicked();
        void onPageDismiss();
        void onRewardVerify();
        void onVideoPlayEnd();
        void onVideoPlayError(int what, int extra);
        void onVideoPlayStart();
    }

    private final long posId;
    private RewardAdInteractionListener l;

    KsRewardVideoAd(long posId) {
        this.posId = posId;
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        l = listener;
    }

    /** playConfig: unused. */
    public void showRewardVideoAd(Activity activity, Object playConfig) {
        StandInAds.fullScreen(activity, StandInAds.REWARD, "kw reward video", posId, l::onAdClicked,
                l::onVideoPlayStart, () -> {
                    l.onVideoPlayEnd();
                    l.onRewardVerify();
                }, null, l::onPageDismiss);
    }
}
