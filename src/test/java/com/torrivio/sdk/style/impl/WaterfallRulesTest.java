/*
 * Tests three rules the ad styles rest on. A FullScreenLoader's loaded ad stays ready for twenty
 * minutes of clock time and until it is shown. ConfigOperation turns the stored config into
 * per-placement source lists. The waterfall skips a source it cannot use and moves on to the next.
 * setUp resets state, initializes the SDK and opens an activity, and sources() waits for
 * getSourceList's answer.
 */
package com.torrivio.sdk.style.impl;

import static com.torrivio.sdk.AdTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentActivity;

import com.torrivio.sdk.AdTestSupport;
import com.torrivio.sdk.AdTestSupport.Rec;
import com.torrivio.sdk.TorriVioService;
import com.torrivio.sdk.data.config.ConfigOperation;
import com.torrivio.sdk.data.entity.SourceBean;
import com.torrivio.sdk.data.sp.PreferencesManager;
import com.torrivio.sdk.style.ad.DBannerAd;
import com.torrivio.sdk.style.ad.DInterstitialAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import standin.StandInServer;

/** The rules the ad styles rest on: the loaded ad's twenty minutes, the stored config's parsing, a source that can't load. */
@RunWith(RobolectricTestRunner.class)
public class WaterfallRulesTest {

    private StandInServer server;
    private FragmentActivity activity;

    @Before
    public void setUp() throws Exception {
        server = AdTestSupport.reset();
        AdTestSupport.init();
        activity = AdTestSupport.activity();
    }

    /**
     * Collects each callback answer and returns the first; the await covers answers that come only
     * after a fresh config fetch.
     */
    private List<SourceBean> sources(String placementId) throws Exception {
        final List<List<SourceBean>> answers = new ArrayList<>();
        ConfigOperation.getSourceList(placementId, answers::add);
        await("sources of " + placementId, () -> !answers.isEmpty());
        return answers.get(0);
    }

    @Test
    public void aLoadedAdIsReadyForTwentyMinutesAndUntilShown() throws Exception {
        // The loader is used directly so that isAdReady can be read before loading, after loading
        // and after showing.
        FullScreenLoader loader = new FullScreenLoader("reward_gdt");
        assertFalse("nothing loaded", loader.isAdReady());
        Rec rec = new Rec();
        loader.requestAd(activity, rec);
        await("loaded", () -> rec.has("loaded"));
        assertTrue(loader.isAdReady());
        // Exactly twenty minutes still counts as ready and one millisecond more does not, so the
        // limit is inclusive.
        ShadowSystemClock.advanceBy(Duration.ofMinutes(20));
        assertTrue("exactly twenty minutes old", loader.isAdReady());
        ShadowSystemClock.advanceBy(Duration.ofMillis(1));
        assertFalse("older than twenty minutes", loader.isAdReady());

        // A new load makes the loader ready again after it expired.
        Rec again = new Rec();
        loader.requestAd(activity, again);
        await("loaded again", () -> again.has("loaded"));
        assertTrue(loader.isAdReady());
        // showAd with a null listener; the show by itself uses up the ad.
        loader.showAd(activity, null);
        assertFalse("a shown ad is used up", loader.isAdReady());
    }

    @Test
    public void theStoredConfigGivesEachPlacementItsSourcesInOrder() throws Exception {
        // Placement p has two sources that take style and preload from p; q appears twice;
        // "broken" has no sourceList; "after" comes past it.
        PreferencesManager.get().setAdServiceConfig("{\"code\":0,\"data\":{\"placementList\":["
                + "{\"placementId\":\"p\",\"style\":\"banner\",\"preload\":true,\"sourceList\":["
                + "{\"sourceId\":\"a\",\"platform\":\"gdt\",\"appId\":\"1\",\"posId\":\"11\"},"
                + "{\"sourceId\":\"b\",\"platform\":\"csj\",\"appId\":\"2\",\"posId\":\"22\"}]},"
                + "{\"placementId\":\"q\",\"style\":\"native\",\"sourceList\":[{\"sourceId\":\"c\",\"platform\":\"kw\"}]},"
                + "{\"placementId\":\"q\",\"style\":\"splash\",\"sourceList\":[{\"sourceId\":\"d\",\"platform\":\"csj\"}]},"
                + "{\"placementId\":\"broken\"},"
                + "{\"placementId\":\"after\",\"sourceList\":[{\"sourceId\":\"e\",\"platform\":\"csj\"}]}]}}");
        List<SourceBean> p = sources("p");
        assertEquals(2, p.size());
        assertEquals("a gdt 1 11 banner true", p.get(0).getSourceId() + " " + p.get(0).getPlatform() + " "
                + p.get(0).getAppId() + " " + p.get(0).getPosId() + " " + p.get(0).getStyle() + " " + p.get(0).isPreload());
        // Source b's appId is not compared; its style and preload still come from placement p.
        assertEquals("b csj 22 banner true", p.get(1).getSourceId() + " " + p.get(1).getPlatform() + " "
                + p.get(1).getPosId() + " " + p.get(1).getStyle() + " " + p.get(1).isPreload());
        List<SourceBean> q = sources("q");
        assertEquals("a repeated placement replaces the earlier", 1, q.size());
        assertEquals("d splash false", q.get(0).getSourceId() + " " + q.get(0).getStyle() + " " + q.get(0).isPreload());
        // Only the setUp fetch so far, so both answers came from the stored config.
        assertEquals("read from the stored config", 1, server.received(AdTestSupport.CONFIG).size());

        // A placement without sources stops the parsing there; asking for one the config lacks fetches the
        // config again and answers an empty list, and a style asked for it fails with -1.
        List<SourceBean> after = sources("after");
        assertTrue(after.isEmpty());
        // Asking for "after", which the parse never reached, made the second fetch.
        assertEquals(2, server.received(AdTestSupport.CONFIG).size());
        assertEquals("the fetched config replaced the stored one", 1, sources("splash_kw").size());
        Rec rec = new Rec();
        // The server's config has no such placement, so the interstitial request fails with -1 as
        // its first event.
        TorriVioService.interstitialAd("no_such_placement").requestAd(activity, rec);
        await("failed", () -> !rec.events.isEmpty());
        assertEquals("fail -1", rec.events.get(0));
    }

    @Test
    public void anUnknownPlatformOrKwForABannerOrInterstitialHandsOnToTheNextSource() throws Exception {
        DInterstitialAd ad = TorriVioService.interstitialAd("unknown_platform");
        Rec rec = new Rec();
        ad.showAd(activity, rec);
        await("shown", () -> rec.has("show"));
        // The first source's platform is one no provider handles, so the csj source after it loads
        // and shows.
        assertEquals("the csj source after it loaded", "showLoaded", rec.events.get(0));
        assertEquals("csj", ad.getAdPlatform());

        // kw is listed first for both a banner and an interstitial placement; for these styles it
        // is passed over and the csj source fills.
        String csjAfterKw = "\"sourceList\":[{\"sourceId\":\"k\",\"platform\":\"kw\",\"appId\":\"510001\",\"posId\":\"401011\"},"
                + "{\"sourceId\":\"c\",\"platform\":\"csj\",\"appId\":\"5100001\",\"posId\":\"887011\"}]";
        PreferencesManager.get().setAdServiceConfig("{\"code\":0,\"data\":{\"placementList\":["
                + "{\"placementId\":\"kw_banner\",\"style\":\"banner\"," + csjAfterKw + "},"
                + "{\"placementId\":\"kw_interstitial\",\"style\":\"interstitial\"," + csjAfterKw + "}]}}");
        Rec banner = new Rec();
        DBannerAd bannerAd = TorriVioService.bannerAd("kw_banner").setAdSize(320, 50);
        bannerAd.showAd(activity, AdTestSupport.container(activity), banner);
        await("banner shown", () -> banner.has("show"));
        assertEquals("showLoaded", banner.events.get(0));
        assertEquals("csj", bannerAd.getAdPlatform());
        Rec interstitial = new Rec();
        DInterstitialAd interstitialAd = TorriVioService.interstitialAd("kw_interstitial");
        interstitialAd.showAd(activity, interstitial);
        await("interstitial shown", () -> interstitial.has("show"));
        assertEquals("showLoaded", interstitial.events.get(0));
        assertEquals("csj", interstitialAd.getAdPlatform());
    }
}
