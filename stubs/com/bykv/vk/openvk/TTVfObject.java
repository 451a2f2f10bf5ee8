// Stand-in for the Pangle (csj) ad SDK: a feed (self-rendered native) ad whose material names its slot.
package com.bykv.vk.openvk;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import java.util.Collections;
import java.util.List;

import standin.StandInAds;

public class TTVfObject extends TTNtObject {
    private final Context context;
    private final VfSlot slot;

    TTVfObject(Context context, VfSlot slot) {
        this.context = context;
        this.slot = slot;
    }

    /** Taps on clickViews / creativeViews report clicks; exposure comes once the container is in a window. */
    public void registerViewForInteraction(ViewGroup container, List<View> clickViews, List<View> creativeViews,
                                           AdInteractionListener listener) {
        for (View v : clickViews != null ? clickViews : Collections.<View>emptyList()) {
            v.setOnClickListener(x -> listener.onAdClicked(x, this));
        }
        for (View v : creativeViews != null ? creativeViews : Collections.<View>emptyList()) {
            v.setOnClickListener(x -> listener.onAdCreativeClick(x, this));
        }
        StandInAds.onShown(container, () -> listener.onAdShow(this), null);
    }

    public String getTitle() { return "csj feed ad " + slot.codeId; }
    public String getDescription() { return "Stand-in feed ad of slot " + slot.codeId; }
    public TTImage getIcon() { return new TTImage(64, 64, StandInAds.url("csj", slot.codeId, "icon")); }
    public Bitmap getAdLogo() { return StandInAds.logo(); }
    /** 3: opens a page. */
    public int getInteractionType() { return 3; }
    /** 3: one large image (5 would be a video, from getAdView). */
    public int getImageMode() { return 3; }

    public List<TTImage> getImageList() {
        return Collections.singletonList(new TTImage(slot.imageWidth, slot.imageHeight, StandInAds.url("csj", slot.codeId, "image")));
    }

    public View getAdView() {
        return StandInAds.placeholder(context, StandInAds.VIDEO, "csj feed video", slot.codeId, null);
    }
}
