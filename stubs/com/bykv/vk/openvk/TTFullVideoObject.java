// Stand-in for the Pangle (csj) ad SDK: a full-screen video ad, played as a placeholder over the activity.
package com.bykv.vk.openvk;

import android.app.Activity;

import standin.StandInAds;

public class TTFullVideoObject {

    public interface FullVideoVsInteractionListener {
        void onClose();
        void onShow();
        void onSkippedVideo();
        void onVideoBarClick();
        void onVideoComplete();
    }

    private final String codeId;
    private FullVideoVsInteractionListener l;

    TTFullVideoObject(String codeId) {
        this.codeId = codeId;
    }

    public void setFullScreenVideoAdInteractionListener(FullVideoVsInteractionListener listener) {
        l = listener;
    }

    public void showFullVideoVs(Activity activity) {
        StandInAds.fullScreen(activity, StandInAds.VIDEO, "csj full-screen video", codeId, l::onVideoBarClick, l::onShow,
                l::onVideoComplete, l::onSkippedVideo, l::onClose);
    }
}
