// Stand-in for the GDT (com.qq.e) ad SDK: a reward video; played to its end it reports completion, then the reward.
package com.qq.e.ads.rewardvideo;

import android.app.Activity;
import android.content.Context;

import com.qq.e.comm.util.AdError;

import standin.StandInAds;

public class RewardVideoAD {
    private final String posId;
    private final RewardVideoADListener l;
    private boolean loaded;

    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener) {
        this.posId = posId;
        l = listener;
    }

    public void loadAD() {
        StandInAds.load(posId, (code, msg) -> l.onError(new AdError(code, msg)), () -> {
            loaded = true;
            l.onADLoad();
            l.onVideoCached();
        });
    }

    /** Shows a loaded ad once. */
    public void showAD(Activity activity) {
        if (!loaded || activity == null) {
            return;
        }
        loaded = false;
        StandInAds.fullScreen(activity, StandInAds.REWARD, "gdt reward video", posId, l::onADClick, () -> {
            l.onADShow();
            l.onADExpose();
        }, () -> {
            l.onVideoComplete();
            l.onReward();
        }, null, l::onADClose);
    }
}
