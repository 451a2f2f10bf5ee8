// Stand-in for the Kuaishou (kw) ad SDK: a feed ad drawn as a placeholder; 关闭 is the dislike.
package com.kwad.sdk.api;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import standin.StandInAds;

public class KsFeedAd {

    public interface AdInteractionListener {
        void onAdClicked();
        void onDislikeClicked();
        void onAdShow();
    }

    private final long posId;
    private AdInteractionListener l;
    private FrameLayout view;

    KsFeedAd(long posId) {
        this.posId = posId;
    }

    public void setAdInteractionListener(AdInteractionListener listener) {
        l = listener;
    }

    public View getFeedView(Context context) {
        if (view == null) {
            view = StandInAds.placeholder(context, StandInAds.NATIVE, "kw feed", posId, v -> l.onAdClicked());
            StandInAds.control(view, "close", v -> {
                if (StandInAds.remove(view)) {
                    l.onDislikeClicked();
                }
            });
            StandInAds.onShown(view, () -> l.onAdShow(), null);
        }
        return view;
    }
}
