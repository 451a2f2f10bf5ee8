/*
 * Tests how SplashActivity leads to AppActivity. Config comes from BaseConfigFactory.BASE_URL, and
 * ad calls go through ApiFactory.baseUrl to StandInServer. launch builds and sets up the activity,
 * then answers its permission request, denying the permissions named. opensGame waits for a
 * started intent and checks that it targets AppActivity with extra splash=100 and that the splash
 * is finishing. Each test picks a route by changing BASE_URL, AppConfig.vivoEnabled or channel;
 * back restores them after each test, and clearStore empties the app_store preferences before
 * each.
 */
package org.cocos2dx.javascript.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bun.miitmdid.core.JLibrary;
import com.common.theone.interfaces.common.admodel.PreAdConfigs;
import com.common.theone.interfaces.common.factory.BaseConfigFactory;
import com.telrelia.master_base.AppConfig;
import com.telrelia.master_base.iprovider.VivoProvider;
import com.telrelia.master_base.utils.AppStore;
import com.torrivio.sdk.net.api.ApiFactory;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.socialize.PlatformConfig;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.MyApplication;
import org.cocos2dx.javascript.R;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import host.Host;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    /**
     * The default config URL is kept here so back and the tests can put it back after pointing
     * BASE_URL elsewhere.
     */
    private static final String CONFIG_URL = BaseConfigFactory.BASE_URL;
    /**
     * Later tests grant all three permissions up front, so the splash makes no permission request.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE};
    private static StandInServer server;

    @BeforeClass
    public static void serverUp() {
        server = StandInServer.start();
        // Set once for the class, so every splash's ad calls reach this server.
        ApiFactory.baseUrl = server.url();
    }

    @Before
    public void clearStore() {
        // commit writes at once, so the store is empty before the next activity reads it.
        store().edit().clear().commit();
    }

    @After
    public void back() {
        BaseConfigFactory.BASE_URL = CONFIG_URL;
        AppConfig.vivoEnabled = false;
        AppConfig.channel = "official";
    }

    private static ActivityController<SplashActivity> launch(String... denied) {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        // Replies to the permission request the splash made during setup, denying only the
        // permissions listed.
        Host.answerPermissions(splash, denied);
        return splash;
    }

    private static void run(Duration time) {
        // Moves the main looper's clock forward, so timers such as the countdown fire as if that
        // much time had passed.
        shadowOf(Looper.getMainLooper()).idleFor(time);
    }

    private static SharedPreferences store() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("app_store", Context.MODE_PRIVATE);
    }

    /** Waits for the splash to open a screen: AppActivity with splash=100. */
    private static void opensGame(SplashActivity splash, long stepMs) throws InterruptedException {
        // Waits up to 20000 ms. It peeks first so the intent is still there for
        // getNextStartedActivity to take and check.
        assertTrue(Host.runUntil(() -> shadowOf(splash).peekNextStartedActivity() != null, stepMs, 20000));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(AppActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(100, next.getIntExtra("splash", 0));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void startShowsTheTorriVioSplashThenOpensTheGameOnce() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof MyApplication);
        // These checks cover what MyApplication set up before any activity runs. The test then
        // waits until the config holds index_private_url.
        assertSame(app.getBaseContext(), JLibrary.context);
        assertNotNull(ARouter.getInstance().navigation(VivoProvider.class));
        assertTrue(UMConfigure.preInited);
        assertFalse(MobclickAgent.catchUncaughtExceptions);
        assertEquals(AppConfig.wxAppId, PlatformConfig.weixinId);
        assertTrue(Host.runUntil(() -> PreAdConfigs.getInstance().getValue("index_private_url", null) != null, 0, 10000));
        // The number of shows so far; the request made by this launch is then found at that index.
        int shows = server.received("scene/ad/show.do").size();
        MobclickAgent.EVENTS.clear();

        SplashActivity splash = launch().get();
        View skip = splash.findViewById(R.id.lly_skipe);
        // The skip control turning visible marks the ad as presented in frameLayout.
        assertTrue(Host.runUntil(() -> skip.getVisibility() == View.VISIBLE, 0, 20000));
        FrameLayout frame = splash.findViewById(R.id.frameLayout);
        assertTrue(String.valueOf(((TextView) frame.findViewWithTag("standin:ad")).getText()).contains("slot 887001"));
        TextView time = splash.findViewById(R.id.tv_time);
        assertEquals("5s", time.getText().toString());
        run(Duration.ofMillis(1000));
        // The countdown starts at 5s and drops one step after 1000 ms of looper time.
        assertEquals("4s", time.getText().toString());
        // Starting the splash stored the server's user token and a security session in app_store.
        assertEquals("standin-user-token-0001", store().getString("user_token", null));
        assertNotNull(store().getString("security_session", null));
        assertTrue(MobclickAgent.EVENTS.contains("splash_show"));
        assertTrue(Host.runUntil(() -> server.received("scene/ad/show.do").size() > shows, 0, 10000));
        StandInServer.Request show = server.received("scene/ad/show.do").get(shows);
        assertEquals(AppStore.getDeviceId(), show.param("deviceId"));
        assertEquals("ad_splash", show.param("adScene"));

        // Waits for the countdown to run out and the game to open, then checks that the ad frame
        // was hidden.
        opensGame(splash, 100);
        assertEquals(View.GONE, frame.getVisibility());
        run(Duration.ofSeconds(10));
        // Ten more seconds start nothing new, so the timer's end opens the game only once.
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void otherWaysOutOfTheSplash() throws Exception {
        // Port 1 cannot be reached, so the config fails; the game still opens, and no ad view is
        // added to the frame.
        BaseConfigFactory.BASE_URL = "http://127.0.0.1:1/";
        SplashActivity splash = launch().get();
        opensGame(splash, 0);
        assertEquals(0, ((FrameLayout) splash.findViewById(R.id.frameLayout)).getChildCount());

        // With the splash-off config the game opens without the splash_show event.
        BaseConfigFactory.BASE_URL = server.url() + "splash-off/";
        MobclickAgent.EVENTS.clear();
        opensGame(launch().get(), 0);
        assertFalse(MobclickAgent.EVENTS.contains("splash_show"));

        // A TorriVio splash that fails to load, and an ad type other than 0, open the game too.
        for (String config : new String[]{"splash-nofill/", "splash-type1/"}) {
            BaseConfigFactory.BASE_URL = server.url() + config;
            opensGame(launch().get(), 0);
        }

        BaseConfigFactory.BASE_URL = CONFIG_URL;
        AppConfig.vivoEnabled = true;
        // The vivo channel shows that SDK's splash in the decor view instead of frameLayout.
        AppConfig.channel = "vivo";
        // dismiss and click, each opening the game with the ad's own timer held
        for (String exit : new String[]{"standin:skip", "standin:ad"}) {
            SplashActivity vivo = launch().get();
            View decor = vivo.getWindow().getDecorView();
            assertTrue(Host.runUntil(() -> decor.findViewWithTag("standin:ad") != null, 0, 20000));
            TextView ad = decor.findViewWithTag("standin:ad");
            assertTrue(ad.getText().toString().contains("vivo_splash_0001"));
            decor.findViewWithTag(exit).performClick();
            opensGame(vivo, 0);
        }

        SplashActivity keys = launch().get();
        // Back and home are both consumed (onKeyDown returns true), and neither finishes the
        // splash.
        assertTrue(keys.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertTrue(keys.onKeyDown(KeyEvent.KEYCODE_HOME, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_HOME)));
        assertFalse(keys.isFinishing());
    }

    @Test
    public void permissionResultsAllLeadToTheConfig() throws Exception {
        BaseConfigFactory.BASE_URL = server.url() + "splash-off/";
        // The number of config requests so far, to count the ones this test adds.
        int asked = server.received("theone/config/list/").size();
        // Denying two of the three permissions still fetches the config once and opens the game.
        SplashActivity denied = launch(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE).get();
        opensGame(denied, 0);
        assertEquals(asked + 1, server.received("theone/config/list/").size());

        ActivityController<SplashActivity> other = Robolectric.buildActivity(SplashActivity.class).setup();
        // This second splash's request is never answered. A result with request code 7 delivered
        // by hand adds no config request, even after 500 ms and an idle.
        other.get().onRequestPermissionsResult(7, PERMISSIONS, new int[]{0, 0, 0});
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(asked + 1, server.received("theone/config/list/").size());

        // With all three granted, the splash requests nothing and goes straight on to the config
        // and the game.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        ActivityController<SplashActivity> held = Robolectric.buildActivity(SplashActivity.class).setup();
        assertNull(shadowOf(held.get()).getLastRequestedPermission());
        opensGame(held.get(), 0);
    }

    @Test
    public void theJumpHappensAtMostOnce() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        BaseConfigFactory.BASE_URL = server.url() + "splash-off/";
        // Created and started but not resumed. The config finishing while the splash is in this
        // state (ready set in the store) leaves no jump, even after resuming and 10 s.
        ActivityController<SplashActivity> early = Robolectric.buildActivity(SplashActivity.class).create().start();
        assertTrue(Host.runUntil(() -> store().getBoolean("ready", false), 0, 10000));
        early.resume();
        run(Duration.ofSeconds(10));
        assertNull(shadowOf(early.get()).getNextStartedActivity());

        BaseConfigFactory.BASE_URL = CONFIG_URL;
        // true taps the ad's skip control; false pauses and resumes. Either way exactly one launch
        // happens and none follows in the next 10 s.
        for (boolean close : new boolean[]{true, false}) {
            ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
            View skip = splash.get().findViewById(R.id.lly_skipe);
            assertTrue(Host.runUntil(() -> skip.getVisibility() == View.VISIBLE, 0, 20000));
            if (close) {
                splash.get().findViewById(R.id.frameLayout).findViewWithTag("standin:skip").performClick();
            } else {
                // back from a page an ad click opened
                splash.pause().resume();
            }
            assertNotNull(shadowOf(splash.get()).getNextStartedActivity());
            run(Duration.ofSeconds(10));
            assertNull(shadowOf(splash.get()).getNextStartedActivity());
        }
    }
}
