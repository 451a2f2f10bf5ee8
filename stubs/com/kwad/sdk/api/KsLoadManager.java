// Stand-in for the Kuaishou (kw) ad SDK: the ad loader. Convention (standin/StandInAds.java): a slot id of 0 or less
// (the callers' value for an empty or non-numeric one) gets onError(404, ...), any other fills (posted); tap tags
// "standin:ad" click, "standin:skip" skip, "standin:close" close/dislike, "standin:done" video ends (else 3 s after
// show) -> completion, reward; the splash Fragment starts at exposure and ends 5 s later (onAdShowEnd). A test sets
// noAdNext to have the next filled load answer no ad: an empty list (a null splash), as the SDK may.
package com.kwad.sdk.api;

import java.util.ArrayList;
import java.util.List;
import java.util.function.LongFunction;

import standin.StandInAds;

public class KsLoadManager {

    public static boolean noAdNext;

    public interface FeedAdListener {
        void onError(int code, String msg);
        void onFeedAdLoad(List<KsFeedAd> list);
    }

    public interface FullScreenVideoAdListener {
        void onError(int code, String msg);
        void onFullScreenVideoAdLoad(List<KsFullScreenVideoAd> list);
    }

    public interface NativeAdListener {
        void onError(int code, String msg);
        void onNativeAdLoad(List<KsNativeAd> list);
    }

    public interface RewardVideoAdListener {
        void onError(int code, String msg);
        void onRewardVideoAdLoad(List<KsRewardVideoAd> list);
    }

    public interface SplashScreenAdListener {
        void onError(int code, String msg);
        void onSplashScreenAdLoad(KsSplashScreenAd ad);
    }

    public void loadConfigFeedAd(KsScene scene, FeedAdListener l) {
        StandInAds.load(scene.posId, l::onError, () -> l.onFeedAdLoad(ads(scene, KsFeedAd::new)));
    }

    public void loadNativeAd(KsScene scene, NativeAdListener l) {
        StandInAds.load(scene.posId, l::onError, () -> l.onNativeAdLoad(ads(scene, KsNativeAd::new)));
    }

    public void loadFullScreenVideoAd(KsScene scene, FullScreenVideoAdListener l) {
        StandInAds.load(scene.posId, l::onError,
                () -> l.onFullScreenVideoAdLoad(ads(scene, KsFullScreenVideoAd::new)));
    }

    public void loadRewardVideoAd(KsScene scene, RewardVideoAdListener l) {
        StandInAds.load(scene.posId, l::onError,
                () -> l.onRewardVideoAdLoad(ads(scene, KsRewardVideoAd::new)));
    }

    public void loadSplashScreenAd(KsScene scene, SplashScreenAdListener l) {
        StandInAds.load(scene.posId, l::onError,
                () -> l.onSplashScreenAdLoad(ads(scene, KsSplashScreenAd::new).stream().findFirst().orElse(null)));
    }

    private static <T> List<T> ads(KsScene scene, LongFunction<T> make) {
        List<T> ads = new ArrayList<>();
        for (int i = 0; i < (noAdNext ? 0 : Math.max(1, scene.adNum)); i++) {
            ads.add(make.apply(scene.posId));
        }
        noAdNext = false;
        return ads;
    }
}
