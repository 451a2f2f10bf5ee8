// Stand-in helper of the vivo ad SDK stand-ins (no SDK counterpart): the placeholder ad view and the main-thread handler.
package com.vivo.mobilead.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class StandInAd {
    public static final Handler MAIN = new Handler(Looper.getMainLooper());
    /** How long a splash stays and a video plays before each ends by itself. */
    public static final long SPLASH_MS = 5000, VIDEO_MS = 3000;
    /** The error code of "no ad" (empty position id). */
    public static final int NO_AD = 404;

    private StandInAd() {
    }

    /**
     * A solid view naming the ad; its body is tagged "standin:ad", and each control ("skip" 跳过, "close" 关闭,
     * "done" 完成) is tagged "standin:NAME"; all are tapped with performClick and reach onTap.
     */
    public static FrameLayout view(Context context, int color, String kind, String positionId, View.OnClickListener onTap,
                                   String... controls) {
        FrameLayout frame = new FrameLayout(context);
        frame.setBackgroundColor(color);
        frame.setMinimumHeight(120);
        frame.setTag("standin:ad");
        frame.setOnClickListener(onTap);
        TextView text = new TextView(context);
        text.setText("vivo " + kind + " ad\nposition " + positionId);
        text.setTextColor(Color.WHITE);
        text.setGravity(Gravity.CENTER);
        frame.addView(text, new FrameLayout.LayoutParams(-1, -1));
        LinearLayout bar = new LinearLayout(context);
        for (String name : controls) {
            TextView control = new TextView(context);
            control.setText("skip".equals(name) ? "跳过" : "close".equals(name) ? "关闭" : "完成");
            control.setTextColor(Color.WHITE);
            control.setPadding(24, 12, 24, 12);
            control.setTag("standin:" + name);
            control.setOnClickListener(onTap);
            bar.addView(control);
        }
        frame.addView(bar, new FrameLayout.LayoutParams(-2, -2, Gravity.BOTTOM | Gravity.END));
        return frame;
    }

    /** Lays the view over the whole content of the activity. */
    public static void overlay(Activity activity, View view) {
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(view, new FrameLayout.LayoutParams(-1, -1));
    }

    public static void remove(View view) {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
