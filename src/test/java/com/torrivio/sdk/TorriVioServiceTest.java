/*
 * Drives the ad SDK end to end under Robolectric, one ad job per test. Each test builds a
 * placement object through TorriVioService and shows or requests it with a Rec recorder as its
 * listener. It waits with await until the recorder holds an event, then taps tagged views inside
 * the rendered ad and compares the recorded events. setUp resets shared state and returns the
 * server whose received requests and analytics text the tests inspect. Every test after the first
 * two calls AdTestSupport.init before asking for an ad.
 */
package com.torrivio.sdk;

import static com.torrivio.sdk.AdTestSupport.await;
import static com.torrivio.sdk.AdTestSupport.container;
import static com.torrivio.sdk.AdTestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bykv.vk.openvk.TTRdVideoObject;
import com.bykv.vk.openvk.TTVfNative;
import com.ixmebex.analytics.TheoneConfigure;
import com.torrivio.sdk.AdTestSupport.Rec;
import com.torrivio.sdk.data.config.ConfigOperation;
import com.torrivio.sdk.data.entity.SourceBean;
import com.torrivio.sdk.data.sp.PreferencesManager;
import com.torrivio.sdk.style.ad.DRewardVideoAd;
import com.torrivio.sdk.style.listeners.OnNativeCustomAdListener;
import com.torrivio.sdk.util.Logger;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import standin.StandInServer;

/** The ad SDK's jobs, each through TorriVioSDK / TorriVioService as the app calls them, over the three SDK stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class TorriVioServiceTest {

    /**
     * Set afresh before each test; received(path) lists the requests it got for a path, which the
     * config tests use to count fetches.
     */
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = AdTestSupport.reset();
    }

    /**
     * Reads the text of the view tagged standin:ad under root, which carries the slot number of
     * the ad shown; it throws if that view is absent or not a TextView, so call it only after the
     * ad has shown.
     */
    private String slotText(View root) {
        return ((TextView) root.findViewWithTag("standin:ad")).getText().toString();
    }

    @Test
    public void initLoadsTheConfigOnceInTheMainProcessAndKeepsItsSourcesInOrder() throws Exception {
        // In another process the context is kept but no ad config is fetched (one request in all, below).
        Context app = RuntimeEnvironment.getApplication();
        // A process record named after the app's package with a ":push" suffix and the test's own
        // pid, so the init below runs outside the main process.
        ActivityManager.RunningAppProcessInfo other = new ActivityManager.RunningAppProcessInfo(
                app.getPackageName() + ":push", android.os.Process.myPid(), null);
        // The original process list is kept so it can be restored before the main-process init
        // further down.
        List<ActivityManager.RunningAppProcessInfo> main = new ArrayList<>(
                app.getSystemService(ActivityManager.class).getRunningAppProcesses());
        shadowOf(app.getSystemService(ActivityManager.class)).setProcesses(Collections.singletonList(other));
        TorriVioSDK.init(app, false);
        assertSame(app, TorriVioSDK.getContext());

        // Done so that AdTestSupport.init below acts as a first init again; as the assertion
        // further down shows, a repeated init only sets the debug flag.
        AdTestSupport.set(TorriVioSDK.class, "mApplicationContext");
        AdTestSupport.set(TheoneConfigure.class, "mApplicationContext");
        shadowOf(app.getSystemService(ActivityManager.class)).setProcesses(main);
        AdTestSupport.init();
        // AdTestSupport.init leaves debug logging on, and the plain init(app, false) that follows
        // turns it off without fetching the config again.
        assertTrue(Logger.debug);
        TorriVioSDK.init(app, false);
        assertFalse("a second init only sets the debug flag", Logger.debug);
        // loadConfig sets the debug flag from its argument: "OTHER" leaves it off and
        // "SHOW_DEBUG_LOG_ALL" turns it on.
        TorriVioSDK.loadConfig("OTHER");
        assertFalse(Logger.debug);
        TorriVioSDK.loadConfig("SHOW_DEBUG_LOG_ALL");
        assertTrue(Logger.debug);
        // One config request in all: neither the other-process init, nor the repeated init, nor
        // loadConfig fetched it again.
        assertEquals(1, server.received(AdTestSupport.CONFIG).size());
        assertTrue(PreferencesManager.get().getAdServiceConfig().contains("\"placementList\""));

        // The size check right after relies on the callback having run by the time getSourceList
        // returns, which holds here because the config is already stored.
        final List<SourceBean> sources = new ArrayList<>();
        ConfigOperation.getSourceList("waterfall", sources::addAll);
        assertEquals(3, sources.size());
        // Sources keep the config's order, with kw third; this is the source the waterfall test
        // below expects to fill.
        assertEquals(Arrays.asList("csj", "gdt", "kw"), Arrays.asList(sources.get(0).getPlatform(),
                sources.get(1).getPlatform(), sources.get(2).getPlatform()));
        // Every field of the third source comes through the parse: posId, appId, style and
        // preload.
        assertEquals("4019001", sources.get(2).getPosId());
        assertEquals("510001", sources.get(2).getAppId());
        assertEquals("reward", sources.get(2).getStyle());
        assertTrue(sources.get(2).isPreload());
        // Reading sources from the stored config sends no further request.
        assertEquals(1, server.received(AdTestSupport.CONFIG).size());
    }

    @Test
    public void aReleaseInitLogsNoAdConfigRequest() throws Exception {
        // With debug off, neither the config request path nor any text containing "vestId" may
        // appear in the RxHttpUtils log.
        TorriVioSDK.init(RuntimeEnvironment.getApplication(), false);
        // Waiting for the stored config ensures the request has been made before the logs are
        // scanned.
        await("ad config", () -> PreferencesManager.get().getAdServiceConfig() != null);
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("RxHttpUtils")) {
            assertFalse(item.msg, item.msg.contains(AdTestSupport.CONFIG) || item.msg.contains("\"vestId\""));
        }
    }

    @Test
    public void splashShowsEachPlatformsAdTicksAndEndsByTimeOverOrClose() throws Exception {
        AdTestSupport.init();
        FragmentActivity activity = AdTestSupport.activity();
        ViewGroup container = container(activity);
        // Each run lists the placement id, the slot its ad shows, and how the ad is ended: time
        // running out, a click on the custom skip view, or a tap on the ad's view tagged
        // standin:skip.
        String[][] runs = {{"splash_csj", "887001", "timeOver"}, {"splash_gdt", "301001", "skipView"},
                {"splash_kw", "401001", "standin:skip"}};
        for (String[] run : runs) {
            Rec rec = new Rec();
            View skip = new FrameLayout(activity);
            // Every run sets the custom skip view and a 3000 ms skip time, but only the gdt run
            // clicks that view.
            TorriVioService.splashAd(run[0]).setCustomSkipView(skip).setSkipTime(3000).showAd(activity, container, rec);
            await(run[0] + " shown", () -> rec.has("show"));
            // showLoaded comes before show because nothing was loaded beforehand.
            assertEquals(run[0], "showLoaded", rec.events.get(0));
            assertTrue(run[0], slotText(container).contains("splash ad\nslot " + run[1]));
            // One second on the main looper lets the countdown deliver ticks, the first at most
            // the skip time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
            assertFalse(run[0] + " ticks", rec.ticks.isEmpty());
            // csj and kw count the skip time set here; gdt runs its SDK's own countdown over the custom skip view.
            assertTrue(run[0], rec.ticks.get(0) <= (run[0].endsWith("gdt") ? 5000 : 3000));
            // The ticks count down, so the last one is below the first.
            assertTrue(rec.ticks.get(rec.ticks.size() - 1) < rec.ticks.get(0));
            if (run[2].equals("timeOver")) {
                // Another 2.1 s on top of the 1 s already idled passes the 3000 ms skip time, so
                // the csj run ends by itself.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
            } else if (run[2].equals("skipView")) {
                skip.performClick();
            } else {
                tap(container, run[2]);
            }
            // Time running out ends with timeOver; a skip click or a skip tap ends with close.
            assertEquals(run[0], run[2].equals("timeOver") ? "timeOver" : "close", rec.events.get(rec.events.size() - 1));
        }
    }

    @Test
    public void bannerRendersIntoTheContainerAndDislikeClosesIt() throws Exception {
        AdTestSupport.init();
        FragmentActivity activity = AdTestSupport.activity();
        ViewGroup container = container(activity);
        Rec rec = new Rec();
        // setAdSize takes dp: the height check below multiplies 50 by the screen density, e.g. 100
        // px at a density of 2.0.
        TorriVioService.bannerAd("banner_csj").setAdSize(320, 50).showAd(activity, container, rec);
        await("banner shown", () -> rec.has("show"));
        // The csj banner reports rendered between load and show; the gdt banner below does not.
        assertEquals(Arrays.asList("showLoaded", "rendered", "show"), rec.events);
        assertTrue(slotText(container).startsWith("csj banner ad"));
        assertEquals(Math.round(50 * activity.getResources().getDisplayMetrics().density),
                container.getChildAt(0).getLayoutParams().height);
        // The tap on the ad records click, and the close tap removes the banner, leaving the
        // container empty.
        tap(container, "standin:ad");
        tap(container, "standin:close");
        assertEquals(0, container.getChildCount());
        assertEquals(Arrays.asList("showLoaded", "rendered", "show", "click", "close"), rec.events);

        Rec gdt = new Rec();
        // The gdt banner gets no size and reuses the same container, now that it is empty.
        TorriVioService.bannerAd("banner_gdt").showAd(activity, container, gdt);
        await("gdt banner shown", () -> gdt.has("show"));
        assertTrue(slotText(container).contains("slot 301011"));
        tap(container, "standin:close");
        assertEquals(Arrays.asList("showLoaded", "show", "close"), gdt.events);
    }

    @Test
    public void interstitialShowsOverTheActivityAndReportsClickAndClose() throws Exception {
        AdTestSupport.init();
        for (String id : new String[]{"interstitial_csj", "interstitial_gdt"}) {
            // Each platform gets a fresh activity, whose content view the slot text and the taps
            // are read from.
            FragmentActivity activity = AdTestSupport.activity();
            View content = activity.findViewById(android.R.id.content);
            Rec rec = new Rec();
            TorriVioService.interstitialAd(id).showAd(activity, rec);
            await(id + " shown", () -> rec.has("show"));
            // The slot text names the platform's interstitial.
            assertTrue(id, slotText(content).contains(id.endsWith("csj") ? "csj interstitial" : "gdt interstitial"));
            tap(content, "standin:ad");
            tap(content, "standin:close");
            // Only checks that these four events are present; their order and any further events
            // are not compared.
            assertTrue(id + " " + rec.events, rec.events.containsAll(Arrays.asList("showLoaded", "show", "click", "close")));
            // The close tap removed the ad view from the activity's content.
            assertEquals(null, content.findViewWithTag("standin:ad"));
        }
    }

    @Test
    public void fullScreenVideoPlaysToTheEndAndCloses() throws Exception {
        AdTestSupport.init();
        // Pairs of placement id and the slot its ad shows.
        String[][] runs = {{"fullscreen_csj", "887031"}, {"fullscreen_gdt", "301031"}, {"fullscreen_kw", "401031"}};
        for (String[] run : runs) {
            FragmentActivity activity = AdTestSupport.activity();
            View content = activity.findViewById(android.R.id.content);
            Rec rec = new Rec();
            TorriVioService.fullScreenVideoAd(run[0]).showAd(activity, rec);
            await(run[0] + " shown", () -> rec.has("show"));
            assertTrue(run[0], slotText(content).contains("slot " + run[1]));
            // standin:done ends the video and standin:close closes the ad.
            tap(content, "standin:done");
            tap(content, "standin:close");
            // The gdt full-screen provider passes on no video completion.
            assertEquals(run[0], run[0].endsWith("gdt") ? Arrays.asList("showLoaded", "show", "close")
                    : Arrays.asList("showLoaded", "show", "complete", "close"), rec.events);
        }
    }

    @Test
    public void rewardVideoShowsCompletesRewardsAndCloses() throws Exception {
        AdTestSupport.init();
        for (String id : new String[]{"reward_csj", "reward_gdt", "reward_kw"}) {
            FragmentActivity activity = AdTestSupport.activity();
            View content = activity.findViewById(android.R.id.content);
            Rec rec = new Rec();
            TorriVioService.rewardVideoAd(id).showAd(activity, rec);
            await(id + " shown", () -> rec.has("show"));
            tap(content, "standin:ad");
            tap(content, "standin:done");
            tap(content, "standin:close");
            // Every platform gives the same full order: click, completion, reward, then close.
            assertEquals(id, Arrays.asList("showLoaded", "show", "click", "complete", "reward", "close"), rec.events);
        }
        // A reward the SDK reports unverified is not passed on (the csj ad preloaded on close shows at once).
        TTRdVideoObject.nextVerifyFails = true;
        FragmentActivity activity = AdTestSupport.activity();
        Rec unverified = new Rec();
        TorriVioService.rewardVideoAd("reward_csj").showAd(activity, unverified);
        await("unverified shown", () -> unverified.has("show"));
        tap(activity.findViewById(android.R.id.content), "standin:done");
        tap(activity.findViewById(android.R.id.content), "standin:close");
        // The list has no showLoaded because the preloaded ad showed at once, and no reward
        // because verification failed.
        assertEquals(Arrays.asList("show", "complete", "close"), unverified.events);
    }

    @Test
    public void expressNativeAndNativeLtRenderIntoTheContainerAndDislikeCloses() throws Exception {
        AdTestSupport.init();
        FragmentActivity activity = AdTestSupport.activity();
        ViewGroup container = container(activity);
        // nativelt_gdt goes through nativeLtAd and the other two go through nativeAd; all three
        // bind the dislike.
        String[] ids = {"native_csj", "nativelt_gdt", "native_kw"};
        for (String id : ids) {
            Rec rec = new Rec();
            (id.startsWith("nativelt") ? TorriVioService.nativeLtAd(id) : TorriVioService.nativeAd(id))
                    .setBindDislike(true).showAd(activity, container, rec);
            await(id + " shown", () -> rec.has("show"));
            // The slot text starts with the platform part of the id, e.g. "csj " for native_csj.
            assertTrue(id, slotText(container).startsWith(id.substring(id.indexOf('_') + 1) + " "));
            tap(container, "standin:ad");
            tap(container, "standin:close");
            assertTrue(id + " " + rec.events, rec.events.containsAll(Arrays.asList("showLoaded", "show", "click", "close")));
            // The close tap removed the ad from the container.
            assertEquals(id, null, container.findViewWithTag("standin:ad"));
        }
    }

    @Test
    public void customNativeHandsOverTheMaterialAndBindsTheClickViews() throws Exception {
        AdTestSupport.init();
        FragmentActivity activity = AdTestSupport.activity();
        // Pairs of placement id and the slot number that every piece of the ad material carries.
        String[][] runs = {{"custom_csj", "887071"}, {"custom_gdt", "301071"}, {"custom_kw", "401071"}};
        for (String[] run : runs) {
            FrameLayout custom = new FrameLayout(activity);
            View button = new View(activity);
            custom.addView(button);
            container(activity).addView(custom);
            // A mutable list holding the one button that should count as a click on the ad.
            List<View> clickViews = new ArrayList<>(Collections.singletonList(button));
            Rec rec = new Rec();
            // The cast selects the custom-native listener; the material arrives in rec.info and
            // the view to show arrives in rec.rendered.
            TorriVioService.customNativeAd(run[0]).setCustomView(custom).setClickViewList(clickViews)
                    .requestAd(activity, (OnNativeCustomAdListener) rec);
            await(run[0] + " material", () -> rec.info != null);
            // The title, description, icon URL and the one image all carry the slot number, e.g.
            // "887071/icon" for custom_csj.
            assertTrue(run[0], rec.info.getTitle().contains(run[1]));
            assertTrue(run[0], rec.info.getDescriptionText().contains(run[1]));
            assertTrue(run[0], rec.info.getIconUrl().contains(run[1] + "/icon"));
            assertEquals(run[0], 1, rec.info.getAdImageList().size());
            assertTrue(run[0], rec.info.getAdImageList().get(0).toString().contains(run[1] + "/image"));
            // If the SDK did not attach the rendered view, the test adds it so the ad can show and
            // report show.
            if (rec.rendered.getParent() == null) {
                container(activity).addView(rec.rendered);
            }
            await(run[0] + " shown", () -> rec.has("show"));
            // Clicking the bound button is reported as a click on the ad.
            button.performClick();
            assertTrue(run[0] + " " + rec.events, rec.events.containsAll(Arrays.asList("renderView", "show", "click")));
        }
    }

    @Test
    public void csjLoadsWithoutAnSdkOrAnAdFailToTheCaller() throws Exception {
        AdTestSupport.init();
        FragmentActivity activity = AdTestSupport.activity();
        ViewGroup container = container(activity);
        // A csj SDK that will not start (no app id) fails its source, and the waterfall hands on to gdt.
        PreferencesManager.get().setAdServiceConfig("{\"code\":0,\"data\":{\"placementList\":[{\"placementId\":\"no_app_id\","
                + "\"style\":\"reward\",\"sourceList\":[{\"sourceId\":\"a\",\"platform\":\"csj\",\"appId\":\"\",\"posId\":\"887041\"},"
                + "{\"sourceId\":\"b\",\"platform\":\"gdt\",\"appId\":\"1110001\",\"posId\":\"301041\"}]}]}}");
        DRewardVideoAd reward = TorriVioService.rewardVideoAd("no_app_id");
        Rec rec = new Rec();
        reward.showAd(activity, rec);
        await("gdt shown", () -> rec.has("show"));
        // getAdPlatform names the source that filled.
        assertEquals("gdt", reward.getAdPlatform());

        // An empty ad list is a failed load (each placement below, fetched again from the server, has one csj source).
        for (String id : new String[]{"banner_csj", "interstitial_csj", "native_csj"}) {
            // Set before each of the three loads, so that each gets an empty ad list.
            TTVfNative.nextListEmpty = true;
            Rec empty = new Rec();
            if (id.startsWith("banner")) {
                TorriVioService.bannerAd(id).setAdSize(320, 50).showAd(activity, container, empty);
            } else if (id.startsWith("interstitial")) {
                TorriVioService.interstitialAd(id).showAd(activity, empty);
            } else {
                TorriVioService.nativeAd(id).showAd(activity, container, empty);
            }
            await(id + " failed", () -> !empty.events.isEmpty());
            // The caller gets a single showLoadFail with code -1 and the fixed message, and no
            // other event.
            assertEquals(id, Collections.singletonList("showLoadFail -1 请求广告失败"), empty.events);
        }
    }

    @Test
    public void waterfallHandsOnCachesPreloadsAndReportsEvents() throws Exception {
        AdTestSupport.init();
        FragmentActivity activity = AdTestSupport.activity();
        View content = activity.findViewById(android.R.id.content);

        // Two empty slots fail, the third source (kw) fills.
        DRewardVideoAd waterfall = TorriVioService.rewardVideoAd("waterfall");
        Rec rec = new Rec();
        waterfall.showAd(activity, rec);
        await("waterfall shown", () -> rec.has("show"));
        // The third source filled, and its slot 4019001 is the kw source checked in the config
        // test above.
        assertEquals("kw", waterfall.getAdPlatform());
        assertTrue(slotText(content).contains("slot 4019001"));
        tap(content, "standin:ad");
        tap(content, "standin:close");

        // Every source fails.
        Rec fail = new Rec();
        TorriVioService.interstitialAd("all_fail").showAd(activity, fail);
        await("all failed", () -> !fail.events.isEmpty());
        // When every source fails, the caller gets the same single failure as when one source
        // fails.
        assertEquals(Collections.singletonList("showLoadFail -1 请求广告失败"), fail.events);

        // A loaded ad shows at once; closing a video preloads the next one, which again shows at once.
        DRewardVideoAd reward = TorriVioService.rewardVideoAd("reward_csj");
        Rec loaded = new Rec();
        // requestAd only loads, so the first showAd in the loop shows the cached ad without a
        // showLoaded event.
        reward.requestAd(activity, loaded);
        await("reward loaded", () -> loaded.has("loaded"));
        for (int i = 0; i < 2; i++) {
            Rec shown = new Rec();
            reward.showAd(activity, shown);
            await("reward shown", () -> shown.has("show"));
            tap(content, "standin:close");
            assertEquals(Arrays.asList("show", "close"), shown.events);
            // Idling lets the preload started on close finish before the next show.
            shadowOf(Looper.getMainLooper()).idle();
        }
        // A shown interstitial preloads the next one.
        Rec first = new Rec();
        Rec second = new Rec();
        TorriVioService.interstitialAd("interstitial_gdt").showAd(activity, first);
        await("interstitial shown", () -> first.has("show"));
        TorriVioService.interstitialAd("interstitial_gdt").showAd(activity, second);
        await("interstitial shown again", () -> second.has("show"));
        // The second interstitial came from the preload started by the first show, so no
        // showLoaded event.
        assertFalse(second.has("showLoaded"));

        // One object per placement id, until destroy().
        assertSame(reward, TorriVioService.rewardVideoAd("reward_csj"));
        reward.destroy();
        // After destroy, the next call builds a new object for the placement.
        assertNotSame(reward, TorriVioService.rewardVideoAd("reward_csj"));

        // Request, exposure and click events reach the analytics pipeline, the kw source tagged with its waterfall place.
        await("analytics events", () -> {
            String text = AdTestSupport.analytics(server);
            return logged(text, "\"adRequest\"", "\"status_error\":\"404,", "\"sourceId\":\"src25\"")
                    && logged(text, "\"adRequest\"", "\"status\":\"success\"", "\"source\":\"kw\"", "\"priority\":\"2\"")
                    && logged(text, "\"adExposure\"", "\"placementId\":\"waterfall\"")
                    && logged(text, "\"adClick\"", "\"placementId\":\"waterfall\"");
        });
    }

    /**
     * True when a single line of events contains every part; parts found on different lines do not
     * count, e.g. "adClick" on one line and "waterfall" on another gives false.
     */
    private static boolean logged(String events, String... parts) {
        for (String event : events.split("\n")) {
            boolean all = true;
            for (String part : parts) {
                all &= event.contains(part);
            }
            if (all) {
                return true;
            }
        }
        return false;
    }
}
