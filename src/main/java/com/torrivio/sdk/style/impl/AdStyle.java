/*
 * Base state and contract for one ad placement. It holds the placement ID, the candidate sources,
 * the source and provider currently in use, a ready flag with its load timestamp, and a listener
 * for each ad kind. Subclasses implement requestAd, showAd and destroy; in BaseAdStyle a
 * successful load sets adReady and loadTime. isAdReady combines those two values with
 * CacheAdOperation.CACHE_AD_MAX_TIME to decide whether a loaded ad may still be shown.
 */
package com.torrivio.sdk.style.impl;

import android.app.Activity;
import android.os.SystemClock;
import android.util.Log;
import android.view.ViewGroup;

import com.torrivio.sdk.ads.AdBase;
import com.torrivio.sdk.data.config.AdSetting;
import com.torrivio.sdk.data.config.CacheAdOperation;
import com.torrivio.sdk.data.entity.SourceBean;
import com.torrivio.sdk.style.listeners.OnAdEventListener;
import com.torrivio.sdk.style.listeners.OnAdRequestListener;
import com.torrivio.sdk.style.listeners.OnNativeCustomAdListener;
import com.torrivio.sdk.style.listeners.OnSplashAdEventListener;
import com.torrivio.sdk.style.listeners.OnVideoAdListener;

import java.util.LinkedList;

public abstract class AdStyle {
    // 广告单元ID
    protected String placementId;
    // 广告来源列表
    protected LinkedList<SourceBean> sourceList;
    // 当前广告来源
    protected SourceBean currentSource;
    // 广告提供者
    protected AdBase adProvider;

    /**
     * Null until setAdSetting is called.
     */
    protected AdSetting adSetting;

    // 加载广告是否成功
    protected boolean adReady;
    // 广告加载时间
    protected long loadTime;

    // 请求类型的广告监听
    protected OnAdRequestListener requestListener;
    // 事件类型的广告监听
    protected OnAdEventListener eventListener;
    // 信息流原生广告监听
    protected OnNativeCustomAdListener nativeListener;
    // 视频广告监听
    protected OnVideoAdListener videoListener;
    // 开屏广告监听
    protected OnSplashAdEventListener splashListener;


    public AdStyle(String placementId) {
        this.placementId = placementId;
    }

    public abstract void destroy();

    public OnAdEventListener getEventListener() {
        return eventListener;
    }

    public abstract void requestAd(Activity activity, OnAdRequestListener adRequestListener);


    public abstract void showAd(Activity activity, ViewGroup container);

    public void setAdSetting(AdSetting adSetting) {
        this.adSetting = adSetting;
    }

    public void setEventListener(OnAdEventListener eventListener) {
        this.eventListener = eventListener;
    }

    public void setNativeListener(OnNativeCustomAdListener nativeListener) {
        this.nativeListener = nativeListener;
    }

    public void setSplashListener(OnSplashAdEventListener splashListener) {
        this.splashListener = splashListener;
    }

    public void setVideoListener(OnVideoAdListener videoListener) {
        this.videoListener = videoListener;
    }

    public OnVideoAdListener getVideoListener() {
        return videoListener;
    }

    public OnSplashAdEventListener getSplashListener() {
        return splashListener;
    }

    /**
     * Returns the literal "unknow" while no provider exists; otherwise the provider reports its
     * own source name.
     */
    public String getPlatformName() {
        return adProvider != null ? adProvider.getAdSource() : "unknow";
    }

    /**
     * Returns true only when a current source exists, adReady is still set, and no more than
     * CACHE_AD_MAX_TIME has passed since loadTime, with the limit itself counting as fresh. Both
     * times come from elapsedRealtime, which keeps counting through deep sleep and is unaffected
     * by wall-clock changes. Example with a hypothetical limit of 1,800,000 ms: loadTime is
     * 1,000,000 and a check at 2,900,000 gives 1,900,000 elapsed, so the method returns false.
     */
    public boolean isAdReady() {
        if (currentSource == null) {
            Log.e("TorriVioSDK", "isAdReady()---> mCurSourceBean == null");
            return false;
        }
        if (adReady) {
            Log.e("TorriVioSDK", "Ad is ready ---> style: " + currentSource.getStyle() + " posId: " + currentSource.getPosId());
            if ((SystemClock.elapsedRealtime() - loadTime) <= CacheAdOperation.CACHE_AD_MAX_TIME) {
                return true;
            }
            Log.e("TorriVioSDK", "load time more than CACHE_AD_MAX_TIME: " + CacheAdOperation.CACHE_AD_MAX_TIME);
        }
        Log.e("TorriVioSDK", "Ad is not ready ---> style: " + currentSource.getStyle() + " posId: " + currentSource.getPosId());
        return false;
    }

}
