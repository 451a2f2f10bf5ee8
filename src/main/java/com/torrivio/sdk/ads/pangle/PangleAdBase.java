package com.torrivio.sdk.ads.pangle;

import android.app.Activity;

import com.bykv.vk.openvk.TTVfNative;
import com.torrivio.sdk.ads.AdBase;
import com.torrivio.sdk.data.config.AdPlatform;

public abstract class PangleAdBase<T> extends AdBase<T> {
    protected TTVfNative vfNative;

    /**
     * sourceBean must be set before this call. Any exception is swallowed, leaving vfNative as it
     * was; the loads report a null vfNative as a failed load.
     */
    public void initPangle(Activity activity) {
        adSource = AdPlatform.CSJ;
        try {
            PangleSdkManager.init(activity.getApplication(), sourceBean.getAppId());
            vfNative = PangleSdkManager.getManager().createVfNative(activity);
        } catch (Exception e) {
            // vfNative stays null after a failed first initialization
        }
    }

    /**
     * True when initPangle left vfNative null: the SDK did not start, and the request listener is
     * told the load failed.
     */
    protected boolean notStarted() {
        if (vfNative == null && adRequestListener != null) {
            adRequestListener.onAdLoadFail(-1, "csj init failed");
        }
        return vfNative == null;
    }

}
