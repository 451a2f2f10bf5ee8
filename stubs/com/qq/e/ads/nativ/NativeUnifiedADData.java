// Stand-in for the GDT (com.qq.e) ad SDK: a self-rendered native ad whose material names its slot.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.widget.NativeAdContainer;

import java.util.Collections;
import java.util.List;

import standin.StandInAds;

public class NativeUnifiedADData {
    /** Stand-in only: the pattern type of every ad (a test sets 2 for video ads). */
    public static int patternType = 1;
    private final String posId;
    private NativeADEventListener l;

    NativeUnifiedADData(String posId) {
        this.posId = posId;
    }

    public String getTitle() { return "gdt native ad " + posId; }
    public String getDesc() { return "Stand-in native ad of slot " + posId; }
    public String getIconUrl() { return StandInAds.url("gdt", posId, "icon"); }
    public String getImgUrl() { return StandInAds.url("gdt", posId, "image"); }
    public List<String> getImgList() { return Collections.singletonList(getImgUrl()); }
    /** 1: one image, or 2: a video, played by bindMediaView. */
    public int getAdPatternType() { return patternType; }

    public void setNativeAdEventListener(NativeADEventListener listener) {
        l = listener;
    }

    /** Taps on clickViews report clicks; exposure comes once the container is in a window. */
    public void bindAdToView(Context context, NativeAdContainer container, FrameLayout.LayoutParams logoParams,
                             List<View> clickViews) {
        for (View v : clickViews) {
            v.setOnClickListener(x -> l.onADClicked());
        }
        StandInAds.onShown(container, l::onADExposed, null);
    }

    public void bindMediaView(MediaView mediaView, VideoOption option, NativeADMediaListener media) {
        mediaView.addView(StandInAds.placeholder(mediaView.getContext(), StandInAds.VIDEO, "gdt native video", posId,
                v -> media.onVideoClicked()));
        StandInAds.post(() -> {
            media.onVideoReady();
            if (option != null && option.getAutoPlayPolicy() == VideoOption.AutoPlayPolicy.ALWAYS) {
                media.onVideoStart();
            }
        });
    }
}
