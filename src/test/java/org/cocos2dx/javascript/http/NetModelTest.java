/*
 * Calls NetModel's static and instance methods against a single StandInServer started once for the
 * class. The listeners push each outcome as a string into got. next waits up to 10 s for an entry
 * and removes the oldest, so answers are consumed in the order the calls were made. The first test
 * checks the parsed answers and the parameters the server received. The second makes calls fail in
 * two ways: by changing the code in a stored answer, and by listing paths in failing, which
 * serverBack empties after each test.
 */
package org.cocos2dx.javascript.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import host.Host;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class NetModelTest {

    private static StandInServer server;
    /**
     * A thread-safe list, because callbacks and next may run on different threads.
     */
    private final List<String> got = new CopyOnWriteArrayList<>();

    @BeforeClass
    public static void serverUp() {
        server = StandInServer.start();
    }

    @After
    public void serverBack() {
        server.failing.clear();
    }

    private NetModel.DataStringListener strings() {
        return new NetModel.DataStringListener() {
            public void success(String type, String adId) { got.add(type + "/" + adId); }
            public void error() { got.add("error"); }
        };
    }

    private NetModel.DataListener data() {
        return new NetModel.DataListener() {
            public void success(Object data) { got.add(String.valueOf(data)); }
            public void error() { got.add("error"); }
        };
    }

    private String next() throws InterruptedException {
        // Fails with "no answer" if nothing arrives within 10000 ms; otherwise it hands back and
        // removes the oldest outcome.
        assertTrue("no answer", Host.runUntil(() -> !got.isEmpty(), 0, 10000));
        return got.remove(0);
    }

    @Test
    public void callsReachTheServerAndHandOnItsAnswer() throws Exception {
        // Emptying the server's log makes each get(0) below refer to this test's own request.
        server.clear();
        NetModel.adLoad(true, "ad_splash", strings());
        assertEquals("0/torrivio_splash", next());
        // The boolean argument reaches the server as the newCome parameter, spelled "true".
        assertEquals("true", server.received("scene/ad/load.do").get(0).param("newCome"));

        NetModel.adShow("device-1", "ad_video", strings());
        assertEquals("0/torrivio_video", next());
        StandInServer.Request show = server.received("scene/ad/show.do").get(0);
        assertEquals("device-1", show.param("deviceId"));
        assertEquals("ad_video", show.param("adScene"));

        NetModel.adsenseAd(1, "home_banner", new NetModel.DataIntegerListener() {
            public void success(int type, String adId) { got.add(type + "/" + adId); }
            public void error() { got.add("error"); }
        });
        assertEquals("1/torrivio_banner", next());

        NetModel.getWxData("open-1", "p9", "Gems", "android", "6.00", "tok", "u1", "wx", data());
        String order = next();
        // Checks single fields inside the answer's string form, so the test does not depend on the
        // order of the JSON fields.
        assertTrue(order, order.contains("\"productId\":\"p9\"") && order.contains("\"payPrice\":\"6.00\"") && order.contains("\"payStatus\":0"));
        assertEquals("open-1", server.received("pay/wx/order.do").get(0).param("userOpenId"));

        new NetModel().logout(data());
        // A successful logout passes data whose string form is "0".
        assertEquals("0", next());
    }

    @Test
    public void failedCallsReachError() throws Exception {
        NetModel.adLoad(false, "no_such_scene", strings());
        assertEquals("error", next());
        // The stored answer is shared by the whole class. Setting its code to 1 makes logout
        // report error, and the finally block puts 0 back so later calls succeed.
        JsonObject logout = server.data("app/user/logout.do").getAsJsonObject();
        logout.addProperty("code", 1);
        try {
            new NetModel().logout(data());
            assertEquals("error", next());
        } finally {
            logout.addProperty("code", 0);
        }
        // Requests matching these failing entries are answered with 503; each of the three calls
        // below must then reach error.
        server.failing.put("/advert-api/scene/ad/", 503);
        server.failing.put("/app/", 503);
        NetModel.adShow("device-1", "ad_splash", strings());
        assertEquals("error", next());
        NetModel.getWxData("open-1", "p9", "Gems", "android", "6.00", "tok", "u1", "wx", data());
        assertEquals("error", next());
        new NetModel().logout(data());
        assertEquals("error", next());
    }
}
