/*
 * Exercises the kw providers' failure paths through the public styles and the custom native
 * loader. Before a load, a test sets a static flag on a kw SDK class, such as
 * KsLoadManager.noAdNext or KsSplashScreenAd.showErrorNext. It then checks that the caller gets
 * exactly one failure event and that analytics record no success. setUp resets state, initializes
 * the SDK and opens a fresh activity for each test.
 */
package com.torrivio.sdk.ad.fullscreen;

import static com.torrivio.sdk.AdTestSupport.await;
import static com.torrivio.sdk.AdTestSupport.container;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;

import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsSplashScreenAd;
import com.torrivio.sdk.AdTestSupport;
import com.torrivio.sdk.AdTestSupport.Rec;
import com.torrivio.sdk.TorriVioService;
import com.torrivio.sdk.data.config.AdSetting;
import com.torrivio.sdk.data.sp.PreferencesManager;
import com.torrivio.sdk.style.ad.DSplashAd;
import com.torrivio.sdk.style.impl.NativeCustomLoader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

import standin.StandInServer;

/** The kw (Kuaishou) providers' error paths: no ad, a bad slot id, a splash that cannot show, destroy mid-countdown. */
@RunWith(RobolectricTestRunner.class)
public class KsAdTest {

    /**
     * The event the recorder logs for a failed show: code -1 with the fixed failure message.
     */
    private static final String FAIL = "showLoadFail -1 请求广告失败";

    private StandInServer server;
    private FragmentActivity activity;

    @Before
    public void setUp() throws Exception {
        server = AdTestSupport.reset();
        AdTestSupport.init();
        activity = AdTestSupport.activity();
    }

    @Test
    public void aLoadAnsweringNoAdFailsAndIsNoRequestSuccess() throws Exception {
        Rec[] recs = {new Rec(), new Rec(), new Rec(), new Rec(), new Rec(), new Rec()};
        // The flag is set again before each of the four loads, one per style.
        KsLoadManager.noAdNext = true;
        TorriVioService.fullScreenVideoAd("fullscreen_kw").showAd(activity, recs[0]);
        await("full screen failed", () -> !recs[0].events.isEmpty());
        KsLoadManager.noAdNext = true;
        TorriVioService.rewardVideoAd("reward_kw").showAd(activity, recs[1]);
        await("reward failed", () -> !recs[1].events.isEmpty());
        KsLoadManager.noAdNext = true;
        TorriVioService.nativeAd("native_kw").showAd(activity, container(activity), recs[2]);
        await("feed failed", () -> !recs[2].events.isEmpty());
        KsLoadManager.noAdNext = true;
        TorriVioService.splashAd("splash_kw").showAd(activity, container(activity), recs[3]);
        await("splash failed", () -> !recs[3].events.isEmpty());
        // Each of the four shows ended with the one failure and no other event.
        for (int i = 0; i < 4; i++) {
            assertEquals("run " + i, Collections.singletonList(FAIL), recs[i].events);
        }

        // The custom native style, whose caller listens for the request: no ad, then no container to put one in.
        KsLoadManager.noAdNext = true;
        // NativeUnifiedLoader is not involved: NativeCustomLoader is driven directly, first with
        // an AdSetting holding a container and then with an empty one.
        AdSetting setting = new AdSetting();
        setting.putAdContainer(container(activity));
        NativeCustomLoader custom = new NativeCustomLoader("custom_kw");
        custom.setAdSetting(setting);
        custom.requestAd(activity, recs[4]);
        await("custom native failed", () -> !recs[4].events.isEmpty());
        custom.setAdSetting(new AdSetting());
        custom.requestAd(activity, recs[5]);
        await("custom native without container failed", () -> !recs[5].events.isEmpty());
        // The custom style reports fail rather than showLoadFail, because it was requested, not
        // shown.
        assertEquals(Collections.singletonList("fail -1"), recs[4].events);
        assertEquals(Collections.singletonList("fail -1"), recs[5].events);

        // split gives one more piece than there are matches, so more than five pieces means at
        // least five -1 request errors, e.g. six pieces for five errors.
        await("request errors reported", () -> AdTestSupport.analytics(server).split("\"status_error\":\"-1,").length > 5);
        assertFalse(AdTestSupport.analytics(server).contains("\"status\":\"success\""));
    }

    @Test
    public void aSlotIdMissingOrNotANumberFailsTheLoad() throws Exception {
        // The feed source's posId is not a number, and the splash source has no posId at all.
        PreferencesManager.get().setAdServiceConfig("{\"code\":0,\"data\":{\"placementList\":["
                + "{\"placementId\":\"feed\",\"style\":\"native\",\"sourceList\":[{\"sourceId\":\"a\",\"platform\":\"kw\",\"appId\":\"1\",\"posId\":\"abc\"}]},"
                + "{\"placementId\":\"splash\",\"style\":\"splash\",\"sourceList\":[{\"sourceId\":\"b\",\"platform\":\"kw\",\"appId\":\"1\"}]}]}}");
        Rec feed = new Rec();
        Rec splash = new Rec();
        TorriVioService.nativeAd("feed").showAd(activity, container(activity), feed);
        TorriVioService.splashAd("splash").showAd(activity, container(activity), splash);
        await("both failed", () -> !feed.events.isEmpty() && !splash.events.isEmpty());
        assertEquals(Collections.singletonList(FAIL), feed.events);
        assertEquals(Collections.singletonList(FAIL), splash.events);
    }

    @Test
    public void aSplashThatCannotShowEndsAndDestroyStopsTheCountdown() throws Exception {
        ViewGroup container = container(activity);
        Rec failed = new Rec();
        // The next splash show fails, so the ad ends with timeOver straight after showLoaded and
        // never reports show.
        KsSplashScreenAd.showErrorNext = true;
        TorriVioService.splashAd("splash_kw").showAd(activity, container, failed);
        await("splash ended", () -> failed.has("timeOver"));
        assertEquals(Arrays.asList("showLoaded", "timeOver"), failed.events);

        // The SDK's countdown is allowed (no custom skip view): destroy stops the ticks all the same.
        Rec rec = new Rec();
        DSplashAd splash = TorriVioService.splashAd("splash_kw").setSkipTime(3000);
        splash.showAd(activity, container, rec);
        await("splash shown", () -> rec.has("show"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertFalse(rec.ticks.isEmpty());
        splash.destroy();
        // The ticks counted at destroy; three more seconds of looper time add none and bring no
        // timeOver.
        int ticks = rec.ticks.size();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertEquals(ticks, rec.ticks.size());
        assertFalse(rec.events.toString(), rec.has("timeOver"));
    }
}
