package com.torrivio.sdk.style.listeners;

/**
 * Events of a splash ad; onAdTick gets the milliseconds left of the skip countdown.
 */
public interface OnSplashAdEventListener {

    void onAdShowLoaded();

    void onAdShowLoadFail(int code, String msg);

    void onAdShow();

    void onAdClick();

    void onAdClose();

    void onAdTick(long millisUntilFinished);

    void onAdTimeOver();
}
