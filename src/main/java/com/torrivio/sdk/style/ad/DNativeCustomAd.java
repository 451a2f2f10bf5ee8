/*
 * Custom feed placement backed by NativeCustomLoader. The caller supplies the media view,
 * clickable views and container through fluent setters, and results arrive on an
 * OnNativeCustomAdListener rather than a request listener.
 */
package com.torrivio.sdk.style.ad;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.torrivio.sdk.style.impl.NativeCustomLoader;
import com.torrivio.sdk.style.listeners.OnNativeCustomAdListener;

import java.util.List;

/**
 * Description: 自定义信息流广告
 */

public class DNativeCustomAd extends BaseRequestAndShowAd<DNativeCustomAd> {
    public DNativeCustomAd(String placementId) {
        super(placementId);
        mAdLoadManager = new NativeCustomLoader(placementId);
    }

    /**
     * 加载广告
     */
    public void requestAd(Activity activity, OnNativeCustomAdListener listener) {
        // The setters only write into mAdSetting; this line is where that object reaches the
        // loader.
        mAdLoadManager.setAdSetting(mAdSetting);
        mAdLoadManager.setNativeListener(listener);
        // No request listener is used.
        mAdLoadManager.requestAd(activity, null);
    }

    /**
     * 自定义视频播放容器
     */
    public DNativeCustomAd setAdMediaView(ViewGroup mediaView) {
        mAdSetting.putAdMediaView(mediaView);
        return this;
    }

    /**
     * 自定义可点击view
     */
    public DNativeCustomAd setClickViewList(List<View> clickViewList) {
        mAdSetting.putClickViewList(clickViewList);
        return this;
    }

    /**
     * 自定义容器
     */
    public DNativeCustomAd setCustomView(ViewGroup container) {
        mAdSetting.putAdContainer(container);
        return this;
    }
}
