// Stand-in for the Pangle (csj) ad SDK: a reward video ad; played to its end it grants the slot's reward.
package com.bykv.vk.openvk;

import android.app.Activity;

import standin.StandInAds;

public class TTRdVideoObject {

    public interface RdVrInteractionListener {
        void onShow();
        void onVideoBarClick();
        void onClose();
        void onVideoComplete();
        void onVideoError();
        void onRdVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg);
        void onSkippedVideo();
    }

    private final VfSlot slot;
    private RdVrInteractionListener l;

    TTRdVideoObject(VfSlot slot) {
        this.slot = slot;
    }

    public void setRdVrInteractionListener(RdVrInteractionListener listener) {
        l = listener;
    }

    public void showRdVideoVr(Activity activity) {
        StandInAds.fullScreen(activity, StandInAds.REWARD, "csj reward video", slot.codeId, l::onVideoBarClick, l::onShow, () -> {
            l.onVideoComplete();
            l.onRdVerify(true, slot.rewardAmount, slot.rewardName, 0, "");
        }, l::onSkippedVideo, l::onClose);
    }
}
