/*
 * Feed placement backed by NativeLoader. requestAd preloads; showAd sets the event listener and
 * renders into the given container, requesting first when nothing is ready. setBindDislike stores
 * a flag in the same AdSetting that is handed to the loader.
 */
package com.torrivio.sdk.style.ad;

import android.app.Activity;
import android.view.ViewGroup;

import com.torrivio.sdk.style.impl.NativeLoader;
import com.torrivio.sdk.style.listeners.OnAdEventListener;
import com.torrivio.sdk.style.listeners.OnAdRequestListener;
import com.torrivio.sdk.util.Logger;

/**
 * Description: 信息流广告
 */
public class DNativeAd extends BaseRequestAndShowAd<DNativeAd> {
    public DNativeAd(String placementId) {
        super(placementId);
        mAdLoadManager = new NativeLoader(mPlacementId);
    }

    /**
     * 请求广告
     */
    @Override
    public void requestAd(Activity activity, OnAdRequestListener listener) {
        // With a null activity the request is dropped after logging and the listener is never
        // called.
        if (activity == null) {
            Logger.error("TorriVioSDK", "requestAd with activity is null");
            return;
        }
        mAdLoadManager.setAdSetting(mAdSetting);
        mAdLoadManager.requestAd(activity, listener);
    }

    /**
     * 展示广告
     *
     * @param adContainer 信息流广告布局容器
     */
    public void showAd(Activity activity, ViewGroup adContainer, OnAdEventListener listener) {
        mAdLoadManager.setAdSetting(mAdSetting);
        mAdLoadManager.setEventListener(listener);
        // NativeLoader.showAd logs and returns when adContainer is null, so a container is
        // required.
        requestAndShowAd(activity, adContainer);
    }

    /**
     * 是否绑定dislike事件
     */
    public DNativeAd setBindDislike(boolean bindDislike) {
        mAdSetting.putBindDislike(bindDislike);
        return this;
    }
}
