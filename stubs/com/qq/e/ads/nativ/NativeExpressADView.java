// Stand-in for the GDT (com.qq.e) ad SDK: a native express ad view; render() fills it with a placeholder.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.widget.FrameLayout;

import standin.StandInAds;

public class NativeExpressADView extends FrameLayout {

    public interface AdData {
        int getAdPatternType();
    }

    private final String posId;
    private final NativeExpressAD.NativeExpressADListener l;

    NativeExpressADView(Context context, ADSize size, String posId, NativeExpressAD.NativeExpressADListener listener) {
        super(context);
        this.posId = posId;
        l = listener;
        setLayoutParams(new LayoutParams(size.width > 0 ? StandInAds.px(context, size.width) : size.width,
                size.height > 0 ? StandInAds.px(context, size.height) : size.height));
    }

    /** 1: an image ad (so no video events reach the media listener). */
    public AdData getBoundData() {
        return () -> 1;
    }

    /** Unused: an image ad plays no video. */
    public void setMediaListener(NativeExpressMediaListener mediaListener) {
    }

    public void render() {
        StandInAds.post(() -> {
            if (getChildCount() == 0) {
                FrameLayout ad = StandInAds.placeholder(getContext(), StandInAds.NATIVE, "gdt native express", posId,
                        v -> l.onADClicked(this));
                StandInAds.control(ad, "close", v -> {
                    if (StandInAds.remove(this)) {
                        l.onADClosed(this);
                    }
                });
                StandInAds.onShown(ad, () -> l.onADExposure(this), null);
                addView(ad);
            }
            l.onRenderSuccess(this);
        });
    }

    public void destroy() {
        StandInAds.remove(this);
        removeAllViews();
    }
}
