/*
 * Hands out ad objects by placement id, with one factory method per ad style, all routed through
 * createAd. createAd keeps one object per placement id in a shared cache, so repeated requests for
 * the same id return the same instance rather than a new one.
 */
package com.torrivio.sdk;

import android.text.TextUtils;

import com.torrivio.sdk.data.config.CacheAdOperation;
import com.torrivio.sdk.style.ad.BaseStyleAd;
import com.torrivio.sdk.style.ad.DBannerAd;
import com.torrivio.sdk.style.ad.DFullScreenVideoAd;
import com.torrivio.sdk.style.ad.DInterstitialAd;
import com.torrivio.sdk.style.ad.DNativeAd;
import com.torrivio.sdk.style.ad.DNativeCustomAd;
import com.torrivio.sdk.style.ad.DNativeLtAd;
import com.torrivio.sdk.style.ad.DRewardVideoAd;
import com.torrivio.sdk.style.ad.DSplashAd;
import com.torrivio.sdk.util.Logger;

public class TorriVioService {


    public static DBannerAd bannerAd(String placementId) {
        return createAd(placementId, DBannerAd.class);

    }

    public static DNativeCustomAd customNativeAd(String placementId) {
        return createAd(placementId, DNativeCustomAd.class);
    }

    public static DFullScreenVideoAd fullScreenVideoAd(String placementId) {

        return createAd(placementId, DFullScreenVideoAd.class);
    }

    public static DInterstitialAd interstitialAd(String placementId) {
        return createAd(placementId, DInterstitialAd.class);

    }

    public static DNativeAd nativeAd(String placementId) {
        return createAd(placementId, DNativeAd.class);

    }

    public static DNativeLtAd nativeLtAd(String placementId) {
        return createAd(placementId, DNativeLtAd.class);

    }

    public static DRewardVideoAd rewardVideoAd(String placementId){
        return createAd(placementId, DRewardVideoAd.class);
    }

    public static DSplashAd splashAd(String placementId){
        return createAd(placementId, DSplashAd.class);
    }


    /**
     * 创建AD对象
     * @param placementId 广告位id
     * @param className AD对象类
     */
    private static <T extends BaseStyleAd> T createAd(String placementId, Class<T> className) {
        T ad = null;

        // A null or empty placement id returns null without touching the cache.
        if (TextUtils.isEmpty(placementId)) {
            Logger.error("TorriVioSDK", " placementId is null--->");
            return null;
        }

        try {
            // The cache is keyed only by placement id, so a cached object is returned for
            // whichever style is requested with that id.
            if (CacheAdOperation.get().getCacheAd(placementId) != null) {
                return (T) CacheAdOperation.get().getCacheAd(placementId);
            }
            // Reflection needs each ad class to declare a constructor taking the placement id as
            // its single String argument; any failure is logged and leaves ad null, which is then
            // returned.
            ad = className.getDeclaredConstructor(String.class).newInstance(placementId);
            // Caching happens only after construction succeeds, so a failed attempt leaves no
            // entry and the next call tries again.
            CacheAdOperation.get().addCacheAd(placementId, ad);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.error("TorriVioSDK", " createAd---> " + e);
        }

        return ad;
    }
}
