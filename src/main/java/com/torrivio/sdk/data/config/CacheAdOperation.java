package com.torrivio.sdk.data.config;

import com.torrivio.sdk.util.Logger;
import com.torrivio.sdk.style.ad.BaseStyleAd;

import java.util.HashMap;

/**
 * Process-wide ad cache keyed by placementId, holding one ad per placement. Adding under an
 * existing placementId replaces the earlier ad.
 */
public class CacheAdOperation {

    private HashMap<String, BaseStyleAd> mCacheAdMap;

    private static CacheAdOperation mInstance;

    /**
     * Twenty minutes in milliseconds: 1000 * 60 * 20 = 1,200,000.
     */
    public static final int CACHE_AD_MAX_TIME  = 1000 * 60 * 20;

    private CacheAdOperation() {
        mCacheAdMap = new HashMap<>();
    }

    public static CacheAdOperation get() {
        if(mInstance == null) {
            mInstance = new CacheAdOperation();
        }
        return mInstance;
    }

    public void addCacheAd(String placementId, BaseStyleAd baseStyleAd) {
        if(mCacheAdMap != null) {
            mCacheAdMap.put(placementId, baseStyleAd);
        }
    }

    /**
     * Returns null when nothing is cached for placementId.
     */
    public BaseStyleAd getCacheAd(String placementId) {
        if(mCacheAdMap != null) {
            return mCacheAdMap.get(placementId);
        }
        return null;
    }

    public void removeCacheAd(String placementId) {
        Logger.info("TorriVioSDK", "removeCacheAd ---> " + placementId);
        if(mCacheAdMap != null) {
            mCacheAdMap.remove(placementId);
        }
    }

}
