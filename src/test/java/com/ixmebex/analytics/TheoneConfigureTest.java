/*
 * Tests how TheoneConfigure loads the report rules. On first init it fetches them from the server
 * with a signed request and applies them to the UploadConfig; on a later start with the server
 * unreachable, the stored copy applies. A second test checks that setters called on
 * AnalyticsConfig before init leave the defaults in place. Each test first resets the analytics
 * singletons through AnalyticsTestSupport.
 */
package com.ixmebex.analytics;

import android.app.Application;

import com.common.theone.base.TheoneSDKApplication;
import com.common.theone.utils.ConfigUtils;
import com.google.gson.JsonObject;
import com.ixmebex.analytics.config.AnalyticsConfig;
import com.ixmebex.analytics.upload.UploadConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.StandInServer;

import static com.ixmebex.analytics.AnalyticsTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TheoneConfigureTest {

    @Test
    public void initFetchesStoresAndAppliesReportRulesAndFallsBackToStoredOnes() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StandInServer server = AnalyticsTestSupport.reset(app);
        // The expected rules are read from the server's own data, so the checks follow whatever it
        // serves.
        JsonObject rules = server.data(AnalyticsTestSupport.RULE).getAsJsonObject().getAsJsonObject("data");

        TheoneSDKApplication.initSdk(app, false);
        TheoneConfigure.init(app, false);
        final UploadConfig config = TheoneConfigure.getConfigOptions();
        // The rules arrive asynchronously, and an upload interval equal to flushInterval marks
        // them applied.
        await("rules applied", () -> config.getUploadInterval() == rules.get("flushInterval").getAsInt());
        // Waits until the flush that applying the rules starts has finished, so no callback from
        // it runs into the next part.
        AnalyticsTestSupport.awaitRulesFlushed();
        assertRules(rules, config);
        // The request is signed with the app's identity.
        JsonObject body = com.google.gson.JsonParser.parseString(server.received(AnalyticsTestSupport.RULE).get(0).body)
                .getAsJsonObject();
        // productId and udid come from the app's identity, and the sign is 32 characters long.
        assertEquals("YOUR_PRODUCT_ID", body.get("productId").getAsString());
        assertEquals(ConfigUtils.getExistUdid(), body.get("udid").getAsString());
        assertTrue(body.get("udid").getAsString().length() > 0);
        assertEquals(32, body.get("sign").getAsString().length());

        // Next start: the server cannot be reached, the rules stored last time apply.
        AnalyticsTestSupport.reset(app);
        // Loopback port 1 is unreachable, so the fetch fails and the rules can only come from
        // those stored during the first run.
        TheoneConfigure.setServerUrl("http://127.0.0.1:1/");
        TheoneConfigure.init(app, false);
        final UploadConfig offline = TheoneConfigure.getConfigOptions();
        await("stored rules applied", () -> offline.getUploadInterval() == rules.get("flushInterval").getAsInt());
        AnalyticsTestSupport.awaitRulesFlushed();
        assertRules(rules, offline);
    }

    @Test
    public void settingsMadeBeforeInitKeepTheirDefaults() throws Exception {
        AnalyticsTestSupport.reset(RuntimeEnvironment.getApplication());
        AnalyticsConfig settings = AnalyticsConfig.getInstance();
        // Each setter is given 5, yet every getter still returns its default: 50, 100, 15000 and
        // 1000.
        settings.setFlushSize(5);
        settings.setFlushBulkSize(5);
        settings.setFlushInterval(5);
        settings.setMaxCacheSize(5);
        assertEquals(50, settings.getFlushSize());
        assertEquals(100, settings.getFlushBulkSize());
        assertEquals(15000, settings.getFlushInterval());
        assertEquals(1000, settings.getMaxCacheSize());
    }

    /**
     * Checks the strategy and the sizes; flushInterval is already covered by the await in the
     * caller.
     */
    private static void assertRules(JsonObject rules, UploadConfig config) {
        assertEquals(rules.get("flushStrategy").getAsInt(), config.getStrategy());
        // UploadConfig crosses the names over: rows per upload come from flushSize.
        assertEquals(rules.get("flushSize").getAsInt(), config.getBulkSize());
        assertEquals(rules.get("flushBulkSize").getAsInt(), config.getFlushSize());
        assertEquals(rules.get("maxCacheSize").getAsInt(), config.getMaxCacheSize());
    }
}
