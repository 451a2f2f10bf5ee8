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

    /** Set by a test: the next reward is reported unverified (error 1), then this clears. */
    public static boolean nextVerifyFails;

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
            boolean verified = !nextVerifyFails;
            nextVerifyFails = false;
            l.onRdVerify(verified, slot.rewardAmount, slot.rewardName, verified ? 0 : 1, verified ? "" : "reward not verified");
        }, l::onSkippedVideo, l::onClose);
    }
}
