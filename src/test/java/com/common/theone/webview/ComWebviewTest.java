/*
 * Robolectric tests of the JavaScript bridge that ComWebview registers as TheoneCommon, called
 * here directly through the shadow's recorded interface. setUp resets the analytics state, inits
 * the SDK and installs a listener that logs each callback together with the thread it ran on. The
 * first test covers stored keys, config switches, common arguments, event upload, the move of page
 * calls onto the main looper and the page hooks. The second sends GET and POST requests through
 * the bridge and reads the echoed answer from the javascript: url the view loads back.
 */
package com.common.theone.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.WebSettings;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.common.theone.base.TheoneSDKApplication;
import com.common.theone.interfaces.common.factory.ConfigFactory;
import com.common.theone.interfaces.common.factory.FactoryCallBack;
import com.common.theone.utils.ConfigUtils;
import com.common.theone.webview.interfaces.ComWebviewJsInterface;
import com.ixmebex.analytics.AnalyticsTestSupport;
import com.ixmebex.analytics.TheoneConfigure;

import host.Host;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import java.util.function.BooleanSupplier;
import java.util.ArrayList;
import java.util.List;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class ComWebviewTest {

    private StandInServer server;
    private ComWebview webView;
    private ShadowWebView shadow;
    private ComWebviewJsInterface page;
    /**
     * Each entry is "main:" or "other:" followed by the call, so a test can check which thread the
     * listener ran on.
     */
    private final List<String> calls = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // Clears analytics singletons left over from earlier tests and returns the server that
        // records requests.
        server = AnalyticsTestSupport.reset(RuntimeEnvironment.getApplication());
        TheoneSDKApplication.initSdk(RuntimeEnvironment.getApplication(), true);
        webView = new ComWebview(RuntimeEnvironment.getApplication(), null);
        shadow = shadowOf(webView);
        // The object registered under TheoneCommon, called here just as a page script would call
        // it.
        page = (ComWebviewJsInterface) shadow.getJavascriptInterface("TheoneCommon");
        webView.setOnUserWebviewListener(new OnUserWebviewListener() {
            private void call(String text) {
                calls.add((Looper.myLooper() == Looper.getMainLooper() ? "main:" : "other:") + text);
            }

            public void androidComponentShow(String code) { call("show " + code); }
            public void androidComponentHide(String code) { call("hide " + code); }
            public void jumpAndroidPage(String classPack, String json) { call("page " + classPack + json); }
            public void jumpWebView(String url, String title, int orientation) { call("web " + url + title + orientation); }
            public void dialog(String json) { call("dialog " + json); }
            public void appBackPage(String level) { call("back " + level); }
        });
    }

    /**
     * Fails the test if Host.runUntil reports that the condition was not met.
     */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        assertTrue(Host.runUntil(condition, 0, 10000));
    }

    @Test
    public void pageDrivesTheBridge() throws Exception {
        final boolean[] config = new boolean[1];
        // Config must load first, because the switch and config reads below answer from it.
        ConfigFactory.getInstance().requestData(new FactoryCallBack() {
            public void onSuccess() { config[0] = true; }
            public void onError() { }
        });
        await(() -> config[0]);

        // setKey merges: the second call keeps level and overwrites name, and text that is not
        // JSON leaves the stored keys unchanged.
        page.setKey("{\"level\":\"3\",\"name\":\"a\"}");
        page.setKey("{\"name\":\"b\"}");
        page.setKey("not json");
        assertEquals("3", page.getKey("level"));
        assertEquals("b", page.getKey("name"));

        // getSwitch is true only for a code whose display is on; unknown codes give false, and
        // getConfig returns the text "null" for them.
        assertTrue(page.getSwitch("sign_in"));
        assertFalse(page.getSwitch("lucky_wheel"));
        assertFalse(page.getSwitch("no_such_code"));
        JSONObject recommend = JSON.parseObject(page.getConfig("sign_in"));
        assertEquals("Daily sign-in", recommend.getString("title"));
        assertEquals("http://static.theone.example/sign.html", recommend.getString("url"));
        assertEquals("null", page.getConfig("no_such_code"));

        // The common query is built in a fixed order, ending with the token taken from the config
        // answer.
        assertEquals("channel=" + ConfigUtils.getChannel() + "&vestId=" + ConfigUtils.getVestId() + "&productId="
                + ConfigUtils.getProductId() + "&version=" + ConfigUtils.getVersionCode() + "&udid=" + ConfigUtils.getUdid()
                + "&osType=android&token=standin-user-token-0001", page.getComArgs());
        // Once an extra query is given, everything goes out as hex params plus a 32-character hex
        // sign, the same form ConfigFactory sends.
        assertTrue(page.getComArgsParam("page=2").matches("params=[0-9a-f]{64,}&sign=[0-9a-f]{32}"));

        // The report rules applied as at the app's start: the event goes up after their flushInterval.
        TheoneConfigure.init(RuntimeEnvironment.getApplication(), false);
        // Waits out the flush that applying the rules starts, so that flush cannot carry this
        // event; clearing the server afterwards leaves only uploads made after onEvent.
        AnalyticsTestSupport.awaitRulesFlushed();
        server.clear();
        page.onEvent("h5_click", "{\"from\":\"bridge\"}");
        await(() -> server.received("data-api/event/addBatchLog.do").toString().contains("h5_click"));

        // The bridge is called off the main thread, as a page would call it, and each call must be
        // posted to the main looper rather than run in place.
        Thread thread = new Thread(() -> {
            page.jumpAndroidPage("com.app.Main", "{}");
            page.jumpWebView("http://h5.example/a.html", "A", 1);
            page.dialog("{\"title\":\"t\"}", "onDialogClosed");
            page.appBackPage("2");
            page.androidComponentShow("banner");
            page.androidComponentHide("banner");
        });
        thread.start();
        thread.join();
        // Nothing has run yet, because the main looper only runs the posted calls when it is
        // idled.
        assertTrue(calls.isEmpty());
        // Idling delivers the six calls in the order they were made, each on the main thread.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[main:page com.app.Main{}, main:web http://h5.example/a.htmlA1, main:dialog {\"title\":\"t\"}, main:back 2, "
                + "main:show banner, main:hide banner]", calls.toString());
        // closeDialog calls back the function name that was passed to dialog().
        webView.closeDialog();
        assertEquals("javascript:onDialogClosed()", shadow.getLastLoadedUrl());

        // By default, a finished page gets webViewReady() called.
        shadow.getWebViewClient().onPageFinished(webView, "http://h5.example/a.html");
        assertEquals("javascript:webViewReady()", shadow.getLastLoadedUrl());
        webView.loadUrl("http://h5.example/b.html");
        // setNeedReady(false) turns that off, so the last url stays the page that was loaded.
        webView.setNeedReady(false);
        shadow.getWebViewClient().onPageFinished(webView, "http://h5.example/b.html");
        assertEquals("http://h5.example/b.html", shadow.getLastLoadedUrl());
        // The pages come over the network: their scripts run, but they read no files and no http content in an https page.
        assertTrue(webView.getSettings().getJavaScriptEnabled());
        assertFalse(webView.getSettings().getAllowFileAccess());
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, webView.getSettings().getMixedContentMode());
    }

    @Test
    public void networkRequestsReachTheServerAndAnswerThePage() throws Exception {
        String page2 = "{\"page\":\"2\"}";
        // Each method with each content type and a body, plus POST with an empty body for both
        // types.
        String[][] cases = {{"GET", "multipart/form-data", page2}, {"POST", "multipart/form-data", page2}, {"GET", "application/json", page2},
                {"POST", "application/json", page2}, {"POST", "multipart/form-data", ""}, {"POST", "application/json", ""}};
        for (String[] c : cases) {
            // Gives each case its own callback name, for example "on" + "GET" + 19 + 12 =
            // onGET1912 for a multipart GET with the 12-character body.
            String function = "on" + c[0] + c[1].length() + c[2].length();
            if (c[0].equals("GET")) {
                page.networkRequestGet("http://h5.theone.example/theone/echo", c[1], c[2], function);
            } else {
                page.networkRequestPost("http://h5.theone.example/theone/echo", c[1], c[2], function);
            }
            // The prefix includes "(", so one case's name cannot match another's: onPOST190 would
            // otherwise match onPOST1912.
            await(() -> String.valueOf(shadow.getLastLoadedUrl()).startsWith("javascript:" + function + "("));
            String url = shadow.getLastLoadedUrl();
            // The argument is a JSON string literal, and parsing it as a String unescapes it back
            // into the server's body.
            String body = JSON.parseObject(url.substring(url.indexOf('(') + 1, url.length() - 1), String.class);
            JSONObject echo = JSON.parseObject(body).getJSONObject("data");
            assertEquals(c[0], echo.getString("method"));
            JSONObject fields = echo.getJSONObject("fields");
            assertEquals(c[2].isEmpty() ? null : "2", fields.getString("page"));
            assertTrue(echo.getBooleanValue("signOk"));
            // With JSON bodies the common fields travel among the fields, together with the token;
            // with multipart they appear only in the echo's secret part.
            JSONObject common = c[1].equals("application/json") ? fields : echo.getJSONObject("secret");
            assertEquals(ConfigUtils.getChannel(), common.getString("channel"));
            assertEquals(ConfigUtils.getUdid(), common.getString("udid"));
            assertEquals("android", common.getString("osType"));
            if (c[1].equals("application/json")) {
                assertEquals(ConfigUtils.getUserToken(), fields.getString("token"));
            } else {
                assertNull(fields.getString("channel"));
            }
        }
        // The request reached the host that the page named.
        assertEquals("h5.theone.example", server.received("/theone/echo/").get(0).host);
    }
}
