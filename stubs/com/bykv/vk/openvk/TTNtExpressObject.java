// Stand-in for the Pangle (csj) ad SDK: an express ad (banner, interstitial or native) drawn as a placeholder.
package com.bykv.vk.openvk;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import standin.StandInAds;

public class TTNtExpressObject {

    public interface ExpressNtInteractionListener {
        void onClicked(View view, int type);
        void onShow(View view, int type);
        void onRenderFail(View view, String msg, int code);
        void onRenderSuccess(View view, float width, float height);
    }

    public interface NtInteractionListener extends ExpressNtInteractionListener {
        void onDismiss();
    }

    private final Context context;
    private final VfSlot slot;
    private final String kind;
    private final int colour;
    private final boolean interstitial;
    private ExpressNtInteractionListener listener;
    private TTVfDislike.DislikeInteractionCallback dislike;
    private FrameLayout view;

    TTNtExpressObject(Context context, VfSlot slot, String kind, int colour, boolean interstitial) {
        this.context = context;
        this.slot = slot;
        this.kind = kind;
        this.colour = colour;
        this.interstitial = interstitial;
    }

    public void setExpressInteractionListener(ExpressNtInteractionListener listener) {
        this.listener = listener;
    }

    /**
     * The activity is ignored and no dislike dialog is shown; the SDK uses the activity to show
     * its own dislike choices. Here the close tag calls onSelected directly.
     */
    public void setDislikeCallback(Activity activity, TTVfDislike.DislikeInteractionCallback callback) {
        dislike = callback;
    }

    /** Builds the placeholder at the accepted size (dp; 0: full width / wrapped height). */
    public void render() {
        if (view == null) {
            view = StandInAds.placeholder(context, colour, "csj " + kind, slot.codeId, v -> listener.onClicked(view, 0));
            StandInAds.control(view, "close", v -> close());
            StandInAds.onShown(view, () -> listener.onShow(view, 0), null);
            view.setLayoutParams(new FrameLayout.LayoutParams(
                    slot.expressWidth > 0 ? StandInAds.px(context, slot.expressWidth) : -1,
                    slot.expressHeight > 0 ? StandInAds.px(context, slot.expressHeight) : -2));
        }
        // The stub always reports success, posted, with the requested dp sizes, and never calls
        // onRenderFail, which the SDK can call.
        StandInAds.post(() -> listener.onRenderSuccess(view, slot.expressWidth, slot.expressHeight));
    }

    public void showInteractionExpress(Activity activity) {
        if (view != null) {
            StandInAds.overlay(activity, view);
        }
    }

    /** An interstitial goes with onDismiss; a banner or native ad goes with the dislike, if one is set. */
    private void close() {
        if (interstitial && StandInAds.remove(view) && listener instanceof NtInteractionListener) {
            ((NtInteractionListener) listener).onDismiss();
        } else if (!interstitial && dislike != null && StandInAds.remove(view)) {
            dislike.onSelected(0, "不感兴趣");
        }
    }

    public void destroy() {
        StandInAds.remove(view);
        view = null;
    }
}
