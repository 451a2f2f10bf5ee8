// Stand-in for the vivo ad SDK's rewarded video: a placeholder that completes after its timer or a "standin:done" tap, closed by "standin:close".
package com.vivo.mobilead.video;

import android.app.Activity;
import android.os.SystemClock;

import com.vivo.ad.video.VideoAdListener;

import standin.StandInAds;

/**
 * showAd works once after a fill, else reports onVideoError; taps on the ad body do nothing, and
 * on close it reports completion or the whole seconds since start, truncated.
 */
public class VivoVideoAd {
    private final VideoAdParams params;
    private final VideoAdListener listener;
    private boolean loaded;
    private boolean shown;
    private boolean completed;
    private long startedAt;

    public VivoVideoAd(Activity activity, VideoAdParams params, VideoAdListener listener) {
        this.params = params;
        this.listener = listener;
    }

    public void loadAd() {
        StandInAds.load(params.positionId, (code, message) -> listener.onAdFailed(message + " (code " + code + ")"), () -> {
            loaded = true;
            listener.onAdLoad();
        });
    }

    public void showAd(Activity showActivity) {
        if (!loaded || shown) {
            listener.onVideoError(loaded ? "already shown" : "not loaded");
            return;
        }
        shown = true;
        StandInAds.fullScreen(showActivity, StandInAds.VIDEO, "vivo video", params.positionId, () -> {
        }, () -> {
            startedAt = SystemClock.uptimeMillis();
            listener.onVideoStart();
        }, () -> {
            completed = true;
            listener.onVideoCompletion();
        }, null, () -> {
            if (completed) {
                listener.onVideoCloseAfterComplete();
            } else {
                listener.onVideoClose((int) ((SystemClock.uptimeMillis() - startedAt) / 1000));
            }
        });
    }
}
