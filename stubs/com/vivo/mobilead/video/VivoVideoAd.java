// Stand-in for the vivo ad SDK's rewarded video: a placeholder that completes after its timer or a "standin:done" tap, closed by "standin:close".
package com.vivo.mobilead.video;

import android.app.Activity;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;

import com.vivo.ad.video.VideoAdListener;
import com.vivo.mobilead.util.StandInAd;

public class VivoVideoAd {
    private final Activity activity;
    private final VideoAdParams params;
    private final VideoAdListener listener;
    private boolean loaded;
    private boolean completed;
    private boolean closed;
    private long startedAt;
    private View view;
    private final Runnable complete = this::complete;

    public VivoVideoAd(Activity activity, VideoAdParams params, VideoAdListener listener) {
        this.activity = activity;
        this.params = params;
        this.listener = listener;
    }

    public void loadAd() {
        StandInAd.MAIN.post(() -> {
            if (TextUtils.isEmpty(params.positionId)) {
                listener.onAdFailed("no ad for an empty position id (code " + StandInAd.NO_AD + ")");
            } else {
                loaded = true;
                listener.onAdLoad();
            }
        });
    }

    public void showAd(Activity showActivity) {
        if (!loaded || view != null) {
            listener.onVideoError(loaded ? "already shown" : "not loaded");
            return;
        }
        view = StandInAd.view(showActivity, 0xFFC62828, "video", params.positionId, v -> {
            if ("standin:done".equals(v.getTag())) {
                StandInAd.MAIN.removeCallbacks(complete);
                complete.run();
            } else if ("standin:close".equals(v.getTag()) && !closed) {
                close();
            }
        }, "done", "close");
        StandInAd.overlay(showActivity, view);
        StandInAd.MAIN.post(() -> {
            startedAt = SystemClock.uptimeMillis();
            listener.onVideoStart();
            StandInAd.MAIN.postDelayed(complete, StandInAd.VIDEO_MS);
        });
    }

    private void complete() {
        if (!completed && !closed) {
            completed = true;
            listener.onVideoCompletion();
        }
    }

    private void close() {
        closed = true;
        StandInAd.MAIN.removeCallbacks(complete);
        StandInAd.remove(view);
        if (completed) {
            listener.onVideoCloseAfterComplete();
        } else {
            listener.onVideoClose((int) ((SystemClock.uptimeMillis() - startedAt) / 1000));
        }
    }
}
