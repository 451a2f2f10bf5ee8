// Stand-in for the vivo ad SDK's banner: a placeholder view, shown once attached, with "standin:ad" and "standin:close" taps.
package com.vivo.mobilead.banner;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.vivo.mobilead.listener.IAdListener;
import com.vivo.mobilead.model.VivoAdError;
import com.vivo.mobilead.util.StandInAd;

public class VivoBannerAd {
    private final IAdListener listener;
    private View view;
    private boolean ready;
    private boolean shown;

    public VivoBannerAd(Activity activity, BannerAdParams params, IAdListener listener) {
        this.listener = listener;
        if (!TextUtils.isEmpty(params.positionId)) {
            view = StandInAd.view(activity, 0xFF2E7D32, "banner", params.positionId, v -> {
                if ("standin:close".equals(v.getTag())) {
                    StandInAd.remove(view);
                    listener.onAdClosed();
                } else {
                    listener.onAdClick();
                }
            }, "close");
            view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    showOnce();
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                }
            });
        }
        StandInAd.MAIN.post(() -> {
            if (view == null) {
                listener.onAdFailed(new VivoAdError(StandInAd.NO_AD, "no ad for an empty position id"));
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
