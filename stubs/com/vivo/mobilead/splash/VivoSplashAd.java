// Stand-in for the vivo ad SDK's splash: a placeholder over the activity, dismissed by its timer or a "standin:skip" tap.
package com.vivo.mobilead.splash;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.vivo.ad.model.AdError;
import com.vivo.ad.splash.SplashAdListener;
import com.vivo.mobilead.util.StandInAd;

public class VivoSplashAd {
    private final Activity activity;
    private final SplashAdListener listener;
    private final SplashAdParams params;
    private View view;
    private boolean closed;
    private final Runnable dismiss = this::dismiss;

    public VivoSplashAd(Activity activity, SplashAdListener listener, SplashAdParams params) {
        this.activity = activity;
        this.listener = listener;
        this.params = params;
    }

    public void loadAd() {
        StandInAd.MAIN.post(() -> {
            if (closed) {
                return;
            }
            if (TextUtils.isEmpty(params.positionId)) {
                listener.onNoAD(new AdError(StandInAd.NO_AD, "no ad for an empty position id"));
                return;
            }
            view = StandInAd.view(activity, 0xFF1565C0, "splash", params.positionId, v -> {
                if ("standin:skip".equals(v.getTag())) {
                    dismiss();
                } else if (!closed) {
                    listener.onADClicked();
                }
            }, "skip");
            StandInAd.overlay(activity, view);
            listener.onADPresent();
            StandInAd.MAIN.postDelayed(dismiss, StandInAd.SPLASH_MS);
        });
    }

    private void dismiss() {
        if (!closed) {
            close();
            listener.onADDismissed();
        }
    }

    public void close() {
        closed = true;
        StandInAd.MAIN.removeCallbacks(dismiss);
        StandInAd.remove(view);
    }
}
