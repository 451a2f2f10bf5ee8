// Stand-in for the Kuaishou (kw) ad SDK: a self-rendered native ad whose material names its slot.
package com.kwad.sdk.api;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import java.util.Collections;
import java.util.List;

import standin.StandInAds;

public class KsNativeAd {

    public interface AdInteractionListener {
        void onAdClicked(View view, KsNativeAd ad);
        void onAdShow(KsNativeAd ad);
    }

    private final long posId;

    KsNativeAd(long posId) {
        this.posId = posId;
    }

    /** Taps on clickViews report clicks; exposure comes once the container is in a window. */
    public void registerViewForInteraction(ViewGroup container, List<View> clickViews, AdInteractionListener l) {
        for (View v : clickViews != null ? clickViews : Collections.<View>emptyList()) {
            v.setOnClickListener(x -> l.onAdClicked(x, this));
        }
        StandInAds.onShown(container, () -> l.onAdShow(this), null);
    }

    public String getAppName() { return "kw native ad " + posId; }
    public String getAdDescription() { return "Stand-in native ad of slot " + posId; }
    public String getAppIconUrl() { return StandInAds.url("kw", posId, "icon"); }
    public Bitmap getSdkLogo() { return StandInAds.logo(); }
    /** 2: one image (1 would be a video, from getVideoView). */
    public int getMaterialType() { return 2; }
    /** 2: opens a page. */
    public int getInteractionType() { return 2; }

    public List<KsImage> getImageList() {
        return Collections.singletonList(new KsImage(720, 360, StandInAds.url("kw", posId, "image")));
    }

    /** playConfig: unused. */
    public View getVideoView(Context context, Object playConfig) {
        return StandInAds.placeholder(context, StandInAds.VIDEO, "kw native video", posId, null);
    }
}
