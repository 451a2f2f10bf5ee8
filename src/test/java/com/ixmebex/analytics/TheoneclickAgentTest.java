/*
 * Tests that events logged through TheoneclickAgent are stored as rows and uploaded according to
 * rules served by a local StandInServer. setUp resets the SDK and server, then swaps the static
 * AppSettings.RSA_PUBLIC_KEY for a freshly generated key so each upload's cipherTxt can be
 * decrypted and checked. tearDown puts the original key back. Each test first calls initWithRules,
 * which blocks until the fetched rules are in force and the flush they trigger has finished. One
 * test covers the delayed threshold strategy and the flushSize trigger. The other covers strategy
 * 1, where rows are deleted only after the server answers code 0.
 */
package com.ixmebex.analytics;

import android.app.Application;
import android.util.Base64;

import com.common.theone.constants.AppSettings;
import com.common.theone.utils.encrypt.Md5Utils;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixmebex.analytics.db.BatchLogDatabase;
import com.ixmebex.analytics.event.TheoneEvent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.List;

import javax.crypto.Cipher;

import standin.AnalyticsRoutes;
import standin.StandInServer;

import static com.ixmebex.analytics.AnalyticsTestSupport.await;
import static com.ixmebex.analytics.AnalyticsTestSupport.uploads;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TheoneclickAgentTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Read when the instance is built, before setUp overwrites the field, so tearDown can restore
     * it.
     */
    private final String shippedKey = AppSettings.RSA_PUBLIC_KEY;
    private StandInServer server;
    private KeyPair keys;

    @Before
    public void setUp() throws Exception {
        // Clears SDK and server state and returns the server whose recorded uploads the assertions
        // read.
        server = AnalyticsTestSupport.reset(app);
        // A key pair of the test's own, so the cipher text can be read back.
        keys = KeyPairGenerator.getInstance("RSA").generateKeyPair();
        // NO_WRAP keeps the Base64 of the X.509 encoding on one line, the same form as the shipped
        // key string.
        AppSettings.RSA_PUBLIC_KEY = Base64.encodeToString(keys.getPublic().getEncoded(), Base64.NO_WRAP);
    }

    @After
    public void tearDown() {
        // The field is static, so without this the test key would stay in place for every later
        // test in the same run.
        AppSettings.RSA_PUBLIC_KEY = shippedKey;
    }

    private int initWithRules() throws Exception {
        final int interval = server.data(AnalyticsTestSupport.RULE).getAsJsonObject().getAsJsonObject("data")
                .get("flushInterval").getAsInt();
        TheoneConfigure.init(app, false);
        await("rules", () -> TheoneConfigure.getConfigOptions().getUploadInterval() == interval);
        AnalyticsTestSupport.awaitRulesFlushed();
        return interval;
    }

    /**
     * The events field holds a JSON array encoded as a string, so it has to be parsed a second
     * time.
     */
    private static JsonArray events(JsonObject body) {
        return JsonParser.parseString(body.get("events").getAsString()).getAsJsonArray();
    }

    @Test
    public void thresholdStrategyUploadsLaterOrAtOnceWhenFlushSizeRowsAreStored() throws Exception {
        int interval = initWithRules();
        // Makes the upload route answer code 1, which per the later comment refuses the batch and
        // leaves the rows stored.
        AnalyticsRoutes.uploadCode = 1;
        long start = System.currentTimeMillis();
        TheoneclickAgent.onEvent(app, "launch");
        await("row stored", () -> BatchLogDatabase.getInstance().getLogCount() == 1);
        // The row is stored but the threshold strategy has not sent it yet.
        assertTrue(uploads(server).isEmpty());
        await("delayed upload", () -> uploads(server).size() == 1);
        // The first upload waits at least one flushInterval after the event.
        assertTrue(System.currentTimeMillis() - start >= interval);

        JsonObject body = uploads(server).get(0);
        for (String field : new String[]{"productId", "vestId", "osType", "channel", "version", "nonceStr"}) {
            assertTrue(field, body.get(field).getAsString().length() > 0);
        }
        assertTrue(body.get("timestamp").getAsLong() >= start);
        String cipherTxt = body.get("cipherTxt").getAsString();
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, keys.getPrivate());
        String plain = new String(cipher.doFinal(Base64.decode(cipherTxt, Base64.DEFAULT)), StandardCharsets.UTF_8);
        // The SDK encrypts this query string with the public key set in setUp, so only the test's
        // private key can read it. The token part is empty.
        assertTrue(plain, plain.matches("nonceStr=[0-9a-f]{32}&timestamp=\\d+&token="));
        // The signature is the MD5 of cipherTxt followed by SECRET_SALT.
        assertEquals(Md5Utils.string2MD5(cipherTxt + AppSettings.SECRET_SALT), body.get("sign").getAsString());
        assertEquals("launch", events(body).get(0).getAsJsonObject().get("event").getAsString());

        // Refused (code 1): the rows stay, and later events ride on one delayed upload.
        for (int i = 0; i < 3; i++) {
            TheoneclickAgent.onEvent(app, "e" + i);
        }
        await("second delayed upload", () -> uploads(server).size() == 2);
        // 4 is the refused launch row plus e0, e1 and e2, all sent together in one delayed upload.
        assertEquals(4, events(uploads(server).get(1)).size());

        // The row reaching flushSize (5) goes at once, with the kept ones.
        AnalyticsRoutes.uploadCode = null;
        TheoneEvent event = new TheoneEvent();
        event.putEnum("status", "success");
        start = System.currentTimeMillis();
        TheoneclickAgent.onEvent(app, "adShow", event);
        await("upload at once", () -> uploads(server).size() == 3);
        // Reaching flushSize skips the wait, so the upload arrives in less than one interval.
        assertTrue(System.currentTimeMillis() - start < interval);
        JsonArray sent = events(uploads(server).get(2));
        // Five events: the four kept rows plus adShow. Index 0 holds the newest, so batches are
        // ordered newest first.
        assertEquals(5, sent.size());
        JsonObject newest = sent.get(0).getAsJsonObject();
        assertEquals("adShow", newest.get("event").getAsString());
        // A value given with putEnum appears under the event's ext object.
        assertEquals("success", newest.getAsJsonObject("ext").get("status").getAsString());
        await("rows deleted", () -> BatchLogDatabase.getInstance().getLogCount() == 0);
    }

    @Test
    public void immediateStrategyDeletesRowsOnlyAfterCodeZero() throws Exception {
        // Overrides a single field of the served rules before init fetches them.
        AnalyticsRoutes.ruleOverrides.put("flushStrategy", 1);
        initWithRules();
        assertEquals(1, TheoneConfigure.getConfigOptions().getStrategy());

        AnalyticsRoutes.uploadCode = 1;
        TheoneclickAgent.onEvent(app, "a");
        await("first upload", () -> uploads(server).size() == 1);
        // Makes the upload route fail with HTTP 500, so the second attempt is not accepted either.
        server.failing.put(AnalyticsTestSupport.UPLOAD, 500);
        TheoneclickAgent.onEvent(app, "b", new TheoneEvent());
        await("second upload", () -> uploads(server).size() == 2);
        // Neither a refused answer nor an HTTP error deletes rows, so both a and b are still
        // stored.
        assertEquals(2, BatchLogDatabase.getInstance().getLogCount());
        assertTrue(AnalyticsRoutes.events().isEmpty());

        // With the routes reset and failures cleared, event c triggers an upload that carries all
        // three rows and is accepted.
        AnalyticsRoutes.reset();
        server.failing.clear();
        TheoneclickAgent.onEvent(app, "c");
        await("rows deleted", () -> BatchLogDatabase.getInstance().getLogCount() == 0);
        List<JsonObject> accepted = AnalyticsRoutes.events();
        assertEquals(3, accepted.size());
        assertEquals("c", accepted.get(0).get("event").getAsString());
        // Accepted events run newest first: c at index 0, a at index 2.
        assertEquals("a", accepted.get(2).get("event").getAsString());
    }
}
