// Stand-in for the GDT (com.qq.e) ad SDK: a banner view that fills with a placeholder; 关闭 removes it.
package com.qq.e.ads.banner2;

import android.app.Activity;
import android.widget.FrameLayout;

import com.qq.e.comm.util.AdError;

import standin.StandInAds;

/**
 * Requests no ad from GDT's servers as the real banner does; StandInAds.load picks onNoAD or a
 * placeholder, then onADReceive.
 */
public class UnifiedBannerView extends FrameLayout {
    private final String posId;
    private final UnifiedBannerADListener l;

    public UnifiedBannerView(Activity activity, String posId, UnifiedBannerADListener listener) {
        super(activity);
        this.posId = posId;
        l = listener;
    }

    public void loadAD() {
        StandInAds.load(posId, (code, msg) -> l.onNoAD(new AdError(code, msg)), () -> {
            FrameLayout ad = StandInAds.placeholder(getContext(), StandInAds.BANNER, "gdt banner", posId, v -> l.onADClicked());
            StandInAds.control(ad, "close", v -> {
                if (StandInAds.remove(this)) {
                    l.onADClosed();
                }
            });
            StandInAds.onShown(ad, l::onADExposure, null);
            removeAllViews();
            addView(ad);
            l.onADReceive();
        });
    }

    public void destroy() {
        StandInAds.remove(this);
        removeAllViews();
    }
}
