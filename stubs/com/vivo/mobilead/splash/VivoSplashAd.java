// Stand-in for the vivo ad SDK's splash: a placeholder over the activity, dismissed by its timer or a "standin:skip" tap.
package com.vivo.mobilead.splash;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.vivo.ad.model.AdError;
import com.vivo.ad.splash.SplashAdListener;

import standin.StandInAds;

/**
 * loadAd fills through StandInAds, overlays a placeholder and posts dismiss after SPLASH_MS;
 * closed, set by close, silences later fill, failure and click callbacks, and onADDismissed fires
 * at most once.
 */
public class VivoSplashAd {
    private final Activity activity;
    private final SplashAdListener listener;
    private final SplashAdParams params;
    private final Handler main = new Handler(Looper.getMainLooper());
    private View view;
    private boolean closed;
    private final Runnable dismiss = this::dismiss;

    public VivoSplashAd(Activity activity, SplashAdListener listener, SplashAdParams params) {
        this.activity = activity;
        this.listener = listener;
        this.params = params;
    }

    public void loadAd() {
        StandInAds.load(params.positionId, (code, message) -> {
            if (!closed) {
                listener.onNoAD(new AdError(code, message));
            }
        }, () -> {
            if (closed) {
                return;
            }
            FrameLayout ad = StandInAds.placeholder(activity, StandInAds.SPLASH, "vivo splash", params.positionId, v -> {
                if (!closed) {
                    listener.onADClicked();
                }
            });
            StandInAds.control(ad, "skip", v -> dismiss());
            view = ad;
            StandInAds.overlay(activity, view);
            listener.onADPresent();
            main.postDelayed(dismiss, StandInAds.SPLASH_MS);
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
        main.removeCallbacks(dismiss);
        StandInAds.remove(view);
    }
}
