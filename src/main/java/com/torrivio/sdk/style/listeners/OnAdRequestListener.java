package com.torrivio.sdk.style.listeners;

/**
 * Result of one ad request.
 */
public interface OnAdRequestListener {

    void onAdLoaded();

    void onAdLoadFail(int code, String msg);
}
