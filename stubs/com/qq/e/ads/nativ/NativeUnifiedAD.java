// Stand-in for the GDT (com.qq.e) ad SDK: loads self-rendered native ads.
package com.qq.e.ads.nativ;

import android.content.Context;

import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

import standin.StandInAds;

public class NativeUnifiedAD {
    private final String posId;
    private final NativeADUnifiedListener l;

    public NativeUnifiedAD(Context context, String posId, NativeADUnifiedListener listener) {
        this.posId = posId;
        l = listener;
    }

    public void loadData(int count) {
        StandInAds.load(posId, (code, msg) -> l.onNoAD(new AdError(code, msg)), () -> {
            List<NativeUnifiedADData> ads = new ArrayList<>();
            // A count of 0 or less still gives one ad, and none comes from GDT's servers.
            for (int i = 0; i < Math.max(1, count); i++) {
                ads.add(new NativeUnifiedADData(posId));
            }
            l.onADLoaded(ads);
        });
    }
}
