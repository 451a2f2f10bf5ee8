/*
 * Callback set that DRewardVideoAd.showAd hands to its loader through setVideoListener, covering
 * loading, display, clicks and playback.
 */
package com.torrivio.sdk.style.listeners;

/**
 * Events of a full-screen or reward video.
 */
public interface OnVideoAdListener {

    void onAdShowLoaded();

    void onAdShowLoadFail(int code, String msg);

    void onAdShow();

    void onAdClick();

    void onAdClose();

    void onVideoComplete();

    void onVideoError();

    void onSkippedVideo();

    void onRewardVerify();
}
