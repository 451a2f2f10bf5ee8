// Stand-in for the Pangle (csj) ad SDK: a splash ad with its own countdown (unless setNotAllowSdkCountdown).
package com.bykv.vk.openvk;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import standin.StandInAds;

public class TTSphObject {

    public interface VfInteractionListener {
        void onClicked(View view, int type);
        void onShow(View view, int type);
        void onTimeOver();
        void onSkip();
    }

    private final Context context;
    private final String codeId;
    private boolean sdkCountdown = true;
    private VfInteractionListener l;
    private FrameLayout view;

    TTSphObject(Context context, String codeId) {
        this.context = context;
        this.codeId = codeId;
    }

    public void setNotAllowSdkCountdown() {
        sdkCountdown = false;
    }

    public void setSplashInteractionListener(VfInteractionListener listener) {
        l = listener;
    }

    /** Exposure: onShow and (unless setNotAllowSdkCountdown) the countdown; its end: onTimeOver; 跳过: onSkip. */
    public View getSplashView() {
        if (view == null) {
            view = StandInAds.splash(context, "csj splash", codeId, null, sdkCountdown, () -> l.onClicked(view, 0),
                    () -> l.onShow(view, 0), null, () -> l.onTimeOver(), () -> l.onSkip());
        }
        return view;
    }
}
