// Stand-in support shared by the ad SDK stand-ins (csj com.bykv.vk.openvk, gdt com.qq.e, kw com.kwad.sdk.api, vivo com.vivo.mobilead).
// - Loads answer posted on the main looper: a non-empty slot id (kw: a number above 0) fills with placeholder ads,
//   any other gets the SDK's error callback: NO_FILL (404), "no fill for slot id '<id>'".
// - A placeholder is a solid view (a colour per ad kind) reading "<sdk> <kind> ad / slot <id>". Its views, found by
//   tag or content description, are tapped with performClick(): "standin:ad" (body) = click, "standin:skip" (跳过) =
//   skip, "standin:close" (关闭) = close (dislike for banners and native ads), "standin:done" (完成) = the video ends
//   now (else VIDEO_MS after show): completion, then reward.
// - Exposure is posted once the placeholder is attached to a window; full-screen ads lie over android.R.id.content.
// - A splash counts down SPLASH_MS from exposure, ticking every SPLASH_TICK_MS; skipping stops it.
package standin;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.function.BiConsumer;
import java.util.function.LongConsumer;

public final class StandInAds {
    public static final int NO_FILL = 404, SPLASH = 0xFF1565C0, BANNER = 0xFF2E7D32, INTERSTITIAL = 0xFFEF6C00,
            NATIVE = 0xFF6A1B9A, VIDEO = 0xFFC62828, REWARD = 0xFF00695C;
    public static final long VIDEO_MS = 3000, SPLASH_MS = 5000, SPLASH_TICK_MS = 1000;

    public static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    public static void load(Object slotId, BiConsumer<Integer, String> failure, Runnable fill) {
        boolean fills = slotId instanceof Long ? (Long) slotId > 0 : slotId != null && !slotId.toString().trim().isEmpty();
        post(fills ? fill : () -> failure.accept(NO_FILL, "no fill for slot id '" + slotId + "'"));
    }

    /** label: "<sdk> <kind>", e.g. "csj banner". */
    public static FrameLayout placeholder(Context c, int colour, String label, Object slotId, View.OnClickListener onClick) {
        FrameLayout root = new FrameLayout(c);
        root.setBackgroundColor(colour);
        TextView body = text(c, "ad", label + " ad\nslot " + slotId, onClick);
        body.setTextSize(18);
        body.setGravity(Gravity.CENTER);
        body.setMinHeight(px(c, 60));
        root.addView(body, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        root.addView(new LinearLayout(c), new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.END));
        return root;
    }

    /** Adds control "skip" (跳过), "close" (关闭) or "done" (完成) to the placeholder's bottom corner. */
    public static TextView control(ViewGroup placeholder, String name, View.OnClickListener onClick) {
        TextView v = text(placeholder.getContext(), name,
                "skip".equals(name) ? "跳过" : "close".equals(name) ? "关闭" : "完成", onClick);
        v.setBackgroundColor(0x99000000);
        v.setPadding(20, 20, 20, 20);
        ((ViewGroup) placeholder.getChildAt(1)).addView(v);
        return v;
    }

    private static TextView text(Context c, String name, String text, View.OnClickListener onClick) {
        TextView v = new TextView(c);
        v.setText(text);
        v.setTextColor(Color.WHITE);
        v.setTag("standin:" + name);
        v.setContentDescription("standin:" + name);
        v.setOnClickListener(onClick);
        return v;
    }

    /** Posts shown once v is (or first gets) attached to a window; runs gone (if given) when it is detached. */
    public static void onShown(View v, Runnable shown, Runnable gone) {
        View.OnAttachStateChangeListener watch = new View.OnAttachStateChangeListener() {
            private boolean seen;

            @Override
            public void onViewAttachedToWindow(View view) {
                if (!seen) {
                    seen = true;
                    post(shown);
                }
            }

            @Override
            public void onViewDetachedFromWindow(View view) {
                if (gone != null) {
                    gone.run();
                }
            }
        };
        v.addOnAttachStateChangeListener(watch);
        if (v.isAttachedToWindow()) {
            watch.onViewAttachedToWindow(v);
        }
    }

    public static void overlay(Activity activity, View v) {
        remove(v);
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(v, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** False when v had no parent (already closed). */
    public static boolean remove(View v) {
        boolean had = v != null && v.getParent() instanceof ViewGroup;
        if (had) {
            ((ViewGroup) v.getParent()).removeView(v);
        }
        return had;
    }

    public static int px(Context c, float dp) {
        return Math.round(dp * c.getResources().getDisplayMetrics().density);
    }

    public static String url(String sdk, Object slotId, String what) {
        return "http://ad.standin/" + sdk + "/" + slotId + "/" + what + ".png";
    }

    public static Bitmap logo() {
        Bitmap b = Bitmap.createBitmap(24, 12, Bitmap.Config.ARGB_8888);
        b.eraseColor(NATIVE);
        return b;
    }

    /** A full-screen ad; with complete given, a video: 完成 or its time -> complete; 跳过 (if skipped given), 关闭 stop it. */
    public static void fullScreen(Activity a, int colour, String label, Object slotId, Runnable click, Runnable shown,
                                  Runnable complete, Runnable skipped, Runnable closed) {
        FrameLayout view = placeholder(a, colour, label, slotId, v -> click.run());
        Timer video = new Timer(VIDEO_MS, null, null, complete);
        if (complete != null) {
            control(view, "done", v -> video.end());
        }
        if (skipped != null) {
            control(view, "skip", v -> video.stop(skipped));
        }
        control(view, "close", v -> {
            video.stop(null);
            if (remove(view)) {
                closed.run();
            }
        });
        onShown(view, shown, () -> video.stop(null));
        overlay(a, view);
        if (complete != null) {
            video.start();
        }
    }

    /** A splash: exposure -> shown and (if countdown) its own countdown; the end -> timeOver; skip -> skipped. */
    public static FrameLayout splash(Context c, String label, Object slotId, View customSkip, boolean countdown,
                                     Runnable click, Runnable shown, LongConsumer tick, Runnable timeOver,
                                     Runnable skipped) {
        FrameLayout view = placeholder(c, SPLASH, label, slotId, v -> click.run());
        TextView ownSkip = customSkip == null ? control(view, "skip", null) : null;
        Timer timer = new Timer(SPLASH_MS, ownSkip, tick, timeOver);
        (customSkip != null ? customSkip : ownSkip).setOnClickListener(v -> timer.stop(skipped));
        onShown(view, () -> {
            shown.run();
            if (countdown) {
                timer.start();
            }
        }, () -> timer.stop(null));
        return view;
    }

    /** A timed run (video, splash countdown) ending once: at its time or end() -> onEnd, or stop(then) -> then. */
    private static final class Timer extends CountDownTimer {
        private final TextView skip;
        private final LongConsumer tick;
        private final Runnable onEnd;
        private boolean over;

        Timer(long ms, TextView skip, LongConsumer tick, Runnable onEnd) {
            super(ms, SPLASH_TICK_MS);
            this.skip = skip;
            this.tick = tick;
            this.onEnd = onEnd;
        }

        @Override
        public void onTick(long left) {
            if (skip != null) {
                skip.setText("跳过 " + (left + 999) / 1000);
            }
            if (tick != null) {
                tick.accept(left);
            }
        }

        @Override
        public void onFinish() {
            end();
        }

        void end() {
            stop(onEnd);
        }

        void stop(Runnable then) {
            cancel();
            if (!over) {
                over = true;
                if (then != null) {
                    then.run();
                }
            }
        }
    }
}
