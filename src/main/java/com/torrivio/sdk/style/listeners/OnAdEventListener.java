package com.torrivio.sdk.style.listeners;

import android.view.View;

/**
 * Events of an ad shown in a container or as a dialog (banner, interstitial, express native).
 */
public interface OnAdEventListener {

    void onAdShowLoaded();

    void onAdShowLoadFail(int code, String msg);

    void onAdShow();

    void onAdClick();

    void onAdClose();

    void onRenderSuccess(View view);

    void onRenderFail(int code, String msg);
}
