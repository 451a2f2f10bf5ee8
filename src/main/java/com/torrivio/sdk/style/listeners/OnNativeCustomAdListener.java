package com.torrivio.sdk.style.listeners;

import android.view.ViewGroup;

import com.torrivio.sdk.data.entity.NativeCustomAdInfo;

/**
 * Events of a custom native ad: the material comes through onRenderView for the caller to draw.
 */
public interface OnNativeCustomAdListener {

    void onAdLoaded();

    void onAdLoadFail(int code, String msg);

    void onRenderView(ViewGroup container, NativeCustomAdInfo adInfo);

    void onAdShow();

    void onAdClick();
}
