// Stand-in for the GDT (Tencent, com.qq.e) ad SDK: its init entry point. Convention (standin/StandInAds.java): an
// empty posId gets onNoAD/onError(AdError 404), any other fills (posted); tap tags "standin:ad" click, "standin:skip"
// skip, "standin:close" close, "standin:done" video ends (else 3 s after show) -> completion, reward; the splash
// counts 5 s, onADTick each second, then onADDismissed (as does its skip view: the caller's custom one, if given).
package com.qq.e.comm.managers;

import android.content.Context;
import android.text.TextUtils;

public final class GDTADManager {
    private static final GDTADManager INSTANCE = new GDTADManager();
    private String appId;

    public static GDTADManager getInstance() {
        return INSTANCE;
    }

    /** Keeps the app id; false for an empty one. */
    public boolean initWith(Context context, String appId) {
        this.appId = appId;
        return !TextUtils.isEmpty(appId);
    }
}
