/*
 * Stores what one ad placement needs before a subclass loads it: the source bean and setting it
 * reads, five optional listeners it calls back, and one analytics event it fills on each request
 * and reuses for later events. The setters only assign and return the object, so they can be
 * chained in any order before a load.
 */
package com.torrivio.sdk.ads;

import com.torrivio.sdk.data.config.AdPlatform;
import com.torrivio.sdk.data.config.AdSetting;
import com.torrivio.sdk.data.entity.SourceBean;
import com.torrivio.sdk.style.listeners.OnAdEventListener;
import com.torrivio.sdk.style.listeners.OnAdRequestListener;
import com.torrivio.sdk.style.listeners.OnNativeCustomAdListener;
import com.torrivio.sdk.style.listeners.OnSplashAdEventListener;
import com.torrivio.sdk.style.listeners.OnVideoAdListener;
import com.ixmebex.analytics.event.TheoneEvent;

/**
 * T is meant to be the subclass itself, as in BannerAd extends PangleAdBase<BannerAd>; each setter
 * casts this to T so that a chain of calls keeps the subclass type.
 */
public abstract class AdBase<T> {
    protected SourceBean sourceBean;
    protected AdSetting adSetting;
    /**
     * Stays AdPlatform.UNKNOW until a subclass sets it; the Pangle classes set it in initPangle,
     * so getAdSource reports the platform only once a request has begun.
     */
    protected String adSource = AdPlatform.UNKNOW;
    protected OnAdEventListener adEventListener;
    protected OnAdRequestListener adRequestListener;
    protected OnNativeCustomAdListener nativeCustomAdListener;
    protected OnSplashAdEventListener splashAdEventListener;
    protected OnVideoAdListener videoAdListener;

    /**
     * Created once per object, so every request puts its fields into this same instance.
     */
    protected TheoneEvent analyticsEvent = new TheoneEvent();

    public AdBase() {
    }

    public T setAdSetting(AdSetting setting) {
        this.adSetting = setting;
        return (T) this;
    }

    public T setSourceBean(SourceBean sourceItemBean) {
        this.sourceBean = sourceItemBean;
        return (T) this;
    }

    public T setAdEventListener(OnAdEventListener listener) {
        this.adEventListener = listener;
        return (T) this;
    }

    public T setAdRequestListener(OnAdRequestListener listener) {
        this.adRequestListener = listener;
        return (T) this;
    }

    public T setNativeCustomAdListener(OnNativeCustomAdListener listener) {
        this.nativeCustomAdListener = listener;
        return (T) this;
    }

    public T setSplashAdEventListener(OnSplashAdEventListener listener) {
        this.splashAdEventListener = listener;
        return (T) this;
    }

    public T setVideoAdListener(OnVideoAdListener listener) {
        this.videoAdListener = listener;
        return (T) this;
    }

    public String getAdSource() {
        return adSource;
    }

    public abstract void destroy();
}
