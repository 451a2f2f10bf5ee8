// Stand-in for the GDT (com.qq.e) ad SDK: loads native express ads, each a NativeExpressADView.
package com.qq.e.ads.nativ;

import android.content.Context;

import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

import standin.StandInAds;

public class NativeExpressAD {

    public interface NativeExpressADListener {
        void onADLoaded(List<NativeExpressADView> list);
        void onRenderFail(NativeExpressADView view);
        void onRenderSuccess(NativeExpressADView view);
        void onADExposure(NativeExpressADView view);
        void onADClicked(NativeExpressADView view);
        void onADClosed(NativeExpressADView view);
        void onADLeftApplication(NativeExpressADView view);
        void onNoAD(AdError adError);
        void onADCloseOverlay(NativeExpressADView view);
        void onADOpenOverlay(NativeExpressADView view);
    }

    private final Context context;
    private final ADSize size;
    private final String posId;
    private final NativeExpressADListener l;

    public NativeExpressAD(Context context, ADSize size, String posId, NativeExpressADListener listener) {
        this.context = context;
        this.size = size;
        this.posId = posId;
        l = listener;
    }

    public void loadAD(int count) {
        StandInAds.load(posId, (code, msg) -> l.onNoAD(new AdError(code, msg)), () -> {
            List<NativeExpressADView> views = new ArrayList<>();
            // Builds max(1, count) views locally, so a count of 0 or less still yields one; the
            // GDT SDK requests its ads from its servers instead.
            for (int i = 0; i < Math.max(1, count); i++) {
                views.add(new NativeExpressADView(context, size, posId, l));
            }
            l.onADLoaded(views);
        });
    }
}
