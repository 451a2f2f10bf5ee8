/*
 * Holds the shared state of one ad placement: its id, the loader that subclasses assign in their
 * constructors, and an AdSetting. Fluent setters fill the AdSetting, and subclasses hand it to the
 * loader before each request or show.
 */
package com.torrivio.sdk.style.ad;

import android.app.Activity;
import android.text.TextUtils;

import com.torrivio.sdk.data.config.AdSetting;
import com.torrivio.sdk.data.config.CacheAdOperation;
import com.torrivio.sdk.style.impl.AdStyle;
import com.torrivio.sdk.style.listeners.OnAdRequestListener;
import com.torrivio.sdk.util.Logger;

/**
 * Description: 每一种样式对应一个子类, 泛型 T 为子类类型
 */
public class BaseStyleAd<T> {

    protected String mPlacementId;
    protected AdStyle mAdLoadManager;
    protected AdSetting mAdSetting = new AdSetting();

    /**
     * An empty or null id is only logged; it is still stored and later used as the cache key in
     * destroy.
     */
    public BaseStyleAd(String placementId) {
        if (TextUtils.isEmpty(placementId)) {
            Logger.error("TorriVioSDK", "placementId is null");
        }
        this.mPlacementId = placementId;
    }

    public void requestAd(Activity activity, OnAdRequestListener listener) {
        // empty impl
    }

    /**
     * 设置广告宽高
     */
    public T setAdSize(float adWidth, float adHeight) {
        mAdSetting.putAdWidth(adWidth);
        mAdSetting.putAdHeight(adHeight);
        // The unchecked cast holds because each subclass passes itself as T, e.g. DBannerAd
        // extends BaseRequestAndShowAd<DBannerAd>.
        return (T) this;
    }

    public void destroy() {
        if (mAdLoadManager != null) {
            mAdLoadManager.destroy();
        }
        CacheAdOperation.get().removeCacheAd(mPlacementId);
    }

    /**
     * 广告平台名
     */
    public String getAdPlatform() {
        return mAdLoadManager != null ? mAdLoadManager.getPlatformName() : "unknow";
    }
}
