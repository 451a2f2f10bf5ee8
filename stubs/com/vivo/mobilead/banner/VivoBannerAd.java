// Stand-in for the vivo ad SDK's banner: a placeholder view, shown once attached, with "standin:ad" and "standin:close" taps.
package com.vivo.mobilead.banner;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.vivo.mobilead.listener.IAdListener;
import com.vivo.mobilead.model.VivoAdError;

import standin.StandInAds;

public class VivoBannerAd {
    private final IAdListener listener;
    private FrameLayout view;
    private boolean ready;
    private boolean shown;

    public VivoBannerAd(Activity activity, BannerAdParams params, IAdListener listener) {
        this.listener = listener;
        if (!TextUtils.isEmpty(params.positionId)) {
            view = StandInAds.placeholder(activity, StandInAds.BANNER, "vivo banner", params.positionId, v -> listener.onAdClick());
            StandInAds.control(view, "close", v -> {
                StandInAds.remove(view);
                listener.onAdClosed();
            });
            StandInAds.onShown(view, this::showOnce, null);
        }
        StandInAds.post(() -> {
            if (view == null) {
                listener.onAdFailed(new VivoAdError(StandInAds.NO_FILL, "no fill for slot id '" + params.positionId + "'"));
            } else {
                ready = true;
                listener.onAdReady();
                showOnce();
            }
        });
    }

    /** Reports the show once the ad is ready and its view is on screen. */
    private void showOnce() {
        if (ready && !shown && view.isAttachedToWindow()) {
            shown = true;
            listener.onAdShow();
        }
    }

    public View getAdView() {
        return view;
    }
}
