/*
 * Shared helpers for the ad SDK tests. reset clears the analytics state and, by reflection, nulls
 * the static singletons and init flags that outlive a Robolectric test, then points ApiFactory at
 * the server's url. init starts TorriVioSDK and waits for the stored ad config and the analytics
 * rules. activity and container build a screen with an ad container, and tap clicks tagged
 * controls. analytics gathers events from both stored rows and uploads. Rec records the callbacks
 * of the five listener kinds in order, keeping ticks, the rendered container and the ad info
 * separately.
 */
package com.torrivio.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixmebex.analytics.AnalyticsTestSupport;
import com.ixmebex.analytics.db.BatchLogDatabase;
import com.ixmebex.analytics.db.entity.TableBatchLog;
import com.ixmebex.libs.netlib.RxHttpUtils;
import com.torrivio.sdk.ads.pangle.PangleSdkManager;
import com.torrivio.sdk.data.config.AdInitConfig;
import com.torrivio.sdk.data.config.CacheAdOperation;
import com.torrivio.sdk.data.entity.NativeCustomAdInfo;
import com.torrivio.sdk.data.sp.PreferencesManager;
import com.torrivio.sdk.net.ApiClient;
import com.torrivio.sdk.net.api.ApiFactory;
import com.torrivio.sdk.style.listeners.OnAdEventListener;
import com.torrivio.sdk.style.listeners.OnAdRequestListener;
import com.torrivio.sdk.style.listeners.OnNativeCustomAdListener;
import com.torrivio.sdk.style.listeners.OnSplashAdEventListener;
import com.torrivio.sdk.style.listeners.OnVideoAdListener;

import host.Host;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;
import java.util.ArrayList;
import java.util.List;

import standin.StandInServer;

/** Fresh ad SDK state per test (its singletons outlive a Robolectric test), an activity, polling and a recorder. */
public final class AdTestSupport {

    /**
     * Path of the ad config request, relative to the server url.
     */
    public static final String CONFIG = "advert-api/adservice/v2/config.do";

    public static StandInServer reset() throws Exception {
        // The analytics reset also provides the server that every request is sent to once baseUrl
        // is set below.
        StandInServer server = AnalyticsTestSupport.reset(RuntimeEnvironment.getApplication());
        set(TorriVioSDK.class, "mApplicationContext");
        set(PreferencesManager.class, "mInstance");
        set(CacheAdOperation.class, "mInstance");
        set(ApiClient.class, "instance");
        RxHttpUtils.instance = null;
        // The chained assignment sets both platform init flags to false.
        AdInitConfig.PLATFORM_GDT_INIT = AdInitConfig.PLATFORM_KS_INIT = false;
        // The flag is private, so it is reached by reflection. field.setBoolean with a null target
        // requires a static field.
        Field pangle = PangleSdkManager.class.getDeclaredField("initialized");
        pangle.setAccessible(true);
        pangle.setBoolean(null, false);
        // Must run after the ApiClient singleton is cleared, so the next client is built against
        // this server.
        ApiFactory.baseUrl = server.url();
        return server;
    }

    /** Starts the SDK as the app does and waits for the stored config and the analytics rules. */
    public static Application init() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Returns only once the config has been stored and the rules flush has finished, so tests
        // start from a settled state.
        TorriVioSDK.init(app, true);
        await("ad config", () -> PreferencesManager.get().getAdServiceConfig() != null);
        AnalyticsTestSupport.awaitRulesFlushed();
        return app;
    }

    /**
     * Sets a static field to null, making the class build a fresh instance on next use. A null
     * target only works for static fields.
     */
    static void set(Class<?> cls, String name) throws Exception {
        Field field = cls.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }

    /** Polls, running the main looper's due tasks, until the condition holds. */
    public static void await(String what, BooleanSupplier condition) throws InterruptedException {
        // A false result from Host.runUntil becomes an AssertionError naming what was awaited.
        if (!Host.runUntil(condition, 0, 10000)) {
            throw new AssertionError("timed out waiting for " + what);
        }
    }

    /** A shown FragmentActivity whose content is a vertical layout holding an ad container with an id. */
    public static FragmentActivity activity() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        FrameLayout container = new FrameLayout(activity);
        // generateViewId gives the container a unique id, which ad code that looks it up by id can
        // use.
        container.setId(View.generateViewId());
        root.addView(container);
        activity.setContentView(root);
        // Runs the main looper's pending work so the new content is in place before the activity
        // is used.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** The ad container of activity(): the first child of its content's layout. */
    public static ViewGroup container(FragmentActivity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        // Walks content to the LinearLayout set in activity() and then to its first child. It
        // depends on that layout and breaks if activity() changes.
        return (ViewGroup) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
    }

    /** Taps the stand-in control with this tag ("standin:ad", "standin:skip", "standin:close", "standin:done"). */
    public static void tap(View root, String tag) {
        View control = root.findViewWithTag(tag);
        if (control == null) {
            // Fails with the missing tag named, rather than a NullPointerException.
            throw new AssertionError("no control " + tag);
        }
        control.performClick();
        // Lets callbacks posted by the click run before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The analytics events stored or uploaded so far, one JSON object a line. */
    public static String analytics(StandInServer server) {
        StringBuilder text = new StringBuilder();
        // Reads up to 10000 stored rows, oldest first. Stored rows come before uploaded events in
        // the text.
        List<TableBatchLog> rows = BatchLogDatabase.getInstance().queryLogs(10000);
        if (rows != null) {
            for (TableBatchLog row : rows) {
                text.append(row.getLog()).append('\n');
            }
        }
        for (JsonObject upload : AnalyticsTestSupport.uploads(server)) {
            // Each upload's events field is a JSON array encoded as a string, so it is parsed
            // before each event is appended.
            for (JsonElement event : JsonParser.parseString(upload.get("events").getAsString()).getAsJsonArray()) {
                text.append(event).append('\n');
            }
        }
        return text.toString();
    }

    /** Records every callback of the five listener kinds, by name. */
    public static class Rec implements OnAdRequestListener, OnAdEventListener, OnVideoAdListener,
            OnSplashAdEventListener, OnNativeCustomAdListener {
        public final List<String> events = new ArrayList<>();
        /**
         * Countdown ticks go here rather than into events, so event order stays easy to assert.
         */
        public final List<Long> ticks = new ArrayList<>();
        public NativeCustomAdInfo info;
        public ViewGroup rendered;

        public boolean has(String event) {
            return events.contains(event);
        }

        @Override public void onAdLoaded() { events.add("loaded"); }
        @Override public void onAdLoadFail(int code, String msg) { events.add("fail " + code); }
        @Override public void onAdShowLoaded() { events.add("showLoaded"); }
        @Override public void onAdShowLoadFail(int code, String msg) { events.add("showLoadFail " + code + " " + msg); }
        @Override public void onAdShow() { events.add("show"); }
        @Override public void onAdClick() { events.add("click"); }
        @Override public void onAdClose() { events.add("close"); }
        @Override public void onRenderSuccess(View view) { events.add("rendered"); }
        @Override public void onRenderFail(int code, String msg) { events.add("renderFail"); }
        @Override public void onVideoComplete() { events.add("complete"); }
        @Override public void onVideoError() { events.add("videoError"); }
        @Override public void onSkippedVideo() { events.add("skipped"); }
        @Override public void onRewardVerify() { events.add("reward"); }
        @Override public void onAdTick(long millisUntilFinished) { ticks.add(millisUntilFinished); }
        @Override public void onAdTimeOver() { events.add("timeOver"); }
        /**
         * Keeps the container and ad info from the latest call so tests can inspect what was
         * rendered.
         */
        @Override public void onRenderView(ViewGroup container, NativeCustomAdInfo adInfo) {
            rendered = container;
            info = adInfo;
            events.add("renderView");
        }
    }
}
