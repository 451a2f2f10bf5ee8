// Stand-in for the GDT (com.qq.e) ad SDK: a splash ad; its own countdown ticks and ends in onADDismissed.
package com.qq.e.ads.splash;

import android.app.Activity;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;

import com.qq.e.comm.util.AdError;

import standin.StandInAds;

public class SplashAD {
    private final Activity activity;
    private final View skipView;
    private final String posId;
    private final SplashADListener l;
    private boolean loaded;

    /** skipView: the caller's own skip control, or null for the placeholder's "standin:skip". */
    public SplashAD(Activity activity, View skipView, String posId, SplashADListener listener, int fetchDelayMs) {
        this.activity = activity;
        this.skipView = skipView;
        this.posId = posId;
        l = listener;
    }

    public void fetchAdOnly() {
        StandInAds.load(posId, (code, msg) -> l.onNoAD(new AdError(code, msg)), () -> {
            loaded = true;
            l.onADLoaded(SystemClock.elapsedRealtime() + 30 * 60 * 1000L);
        });
    }

    public void showAd(ViewGroup container) {
        if (!loaded || container == null) {
            return;
        }
        loaded = false;
        container.removeAllViews();
        container.addView(StandInAds.splash(activity, "gdt splash", posId, skipView, true, l::onADClicked,
                l::onADExposure, l::onADTick, l::onADDismissed, l::onADDismissed));
        l.onADPresent();
    }
}
