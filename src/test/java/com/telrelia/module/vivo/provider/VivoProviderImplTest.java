/*
 * Exercises VivoProviderImpl as resolved through ARouter: SDK initialisation, account and
 * real-name queries, exit dialogs, and splash, banner and video ads. Callbacks are dynamic proxies
 * from recorder that write each call into the shared events list. drain idles the main looper,
 * then returns and clears that list, so each assertion sees only what happened since the previous
 * drain. Ad controls are found by their "standin:" view tags and clicked to drive clicks, skips
 * and closes.
 */
package com.telrelia.module.vivo.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.arouter.launcher.ARouter;
import com.telrelia.master_base.iprovider.VivoProvider;
import com.vivo.mobilead.manager.VivoAdManager;
import com.vivo.unionsdk.open.VivoUnionSDK;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class VivoProviderImplTest {
    /**
     * Filled by every recorder proxy and emptied by drain.
     */
    private final List<String> events = new ArrayList<>();
    /**
     * Set by a recorder when a callback's first argument is a View, so the test can attach the
     * banner.
     */
    private View bannerView;
    private Activity activity;
    private VivoProvider provider;

    @Before
    public void setUp() {
        ARouter.init(RuntimeEnvironment.getApplication());
        provider = ARouter.getInstance().navigation(VivoProvider.class);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** A callback of the given type that records each event with its arguments. */
    @SuppressWarnings("unchecked")
    private <T> T recorder(Class<T> type) {
        // Proxy passes null args for methods without parameters, hence the null check before
        // reading args[0]. Returning null fits the void callbacks used here.
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (p, m, args) -> {
            if (args != null && args[0] instanceof View) {
                bannerView = (View) args[0];
                // Calls carrying a View are recorded by name only, since the View's toString would
                // not give a fixed string.
                events.add(m.getName());
            } else {
                // Other calls are recorded as the name followed by Arrays.toString of the
                // arguments, for example "onRealNameSuccess[true, 20]".
                events.add(m.getName() + (args == null ? "" : Arrays.toString(args)));
            }
            return null;
        });
    }

    private List<String> drain() {
        shadowOf(Looper.getMainLooper()).idle();
        List<String> out = new ArrayList<>(events);
        events.clear();
        return out;
    }

    private void tap(String tag) {
        // Searches the whole decor view, so controls must be attached to the window to be found.
        activity.getWindow().getDecorView().findViewWithTag("standin:" + tag).performClick();
    }

    private void answerExit(int button) {
        // Idles first so the exit dialog posted to the main looper exists before its button is
        // clicked.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
    }

    @Test
    public void routedProviderInitialisesUnionSdkAndAdsOnlyWhenAsked() {
        assertTrue(provider instanceof VivoProviderImpl);
        // Both are static and survive between tests, so they are cleared before checking what
        // initSdk sets.
        VivoUnionSDK.appId = null;
        VivoAdManager.getInstance().mediaId = null;
        // With the third argument false, only VivoUnionSDK gets its app id and the ad manager's
        // mediaId stays null.
        provider.initSdk(RuntimeEnvironment.getApplication(), true, false);
        assertEquals("YOUR_VIVO_APP_ID", VivoUnionSDK.appId);
        assertNull(VivoAdManager.getInstance().mediaId);
        provider.initSdk(RuntimeEnvironment.getApplication(), true, true);
        assertEquals("YOUR_VIVO_MEDIA_ID", VivoAdManager.getInstance().mediaId);
    }

    @Test
    public void accountRealNameAndExit() {
        // The account values come back in onLogin as openid, token and name. The last value, 20,
        // is reported by onRealNameSuccess.
        VivoUnionSDK.setAccount("Ann", "openid-7", "token-7", 20);
        provider.registerAccountListener(activity, recorder(VivoProvider.AccountCallback.class));
        provider.login(activity);
        provider.queryRealName(activity, recorder(VivoProvider.RealNameCallback.class));
        assertEquals(Arrays.asList("onLogin[openid-7, token-7, Ann]", "onRealNameSuccess[true, 20]"), drain());

        // With no account, the real-name query reports onRealNameFailed and no arguments.
        VivoUnionSDK.setAccount(null, null, null, 0);
        provider.queryRealName(activity, recorder(VivoProvider.RealNameCallback.class));
        assertEquals(Arrays.asList("onRealNameFailed"), drain());

        provider.exitGame(activity, recorder(VivoProvider.ExitCallback.class));
        answerExit(AlertDialog.BUTTON_NEGATIVE);
        provider.exitGame(activity, recorder(VivoProvider.ExitCallback.class));
        answerExit(AlertDialog.BUTTON_POSITIVE);
        // The negative button produces onExitCancel and the positive one onExitConfirm.
        assertEquals(Arrays.asList("onExitCancel", "onExitConfirm"), drain());
    }

    @Test
    public void splashBannerAndVideoAds() {
        provider.showSplash(activity, "splash-1", recorder(VivoProvider.SplashAdCallback.class));
        assertEquals(Arrays.asList("onSplashPresent"), drain());
        tap("ad");
        tap("skip");
        assertEquals(Arrays.asList("onSplashClicked", "onSplashDismissed"), drain());
        // An empty ad id gives onSplashNoAd.
        provider.showSplash(activity, "", recorder(VivoProvider.SplashAdCallback.class));
        assertEquals(Arrays.asList("onSplashNoAd"), drain());

        provider.showBanner(activity, "banner-1", recorder(VivoProvider.BannerAdCallback.class));
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(bannerView);
        assertEquals(Arrays.asList("onBannerViewReady", "onBannerReady", "onBannerShow"), drain());
        tap("ad");
        tap("close");
        assertEquals(Arrays.asList("onBannerClick", "onBannerClosed"), drain());
        provider.showBanner(activity, "", recorder(VivoProvider.BannerAdCallback.class));
        assertEquals(Arrays.asList("onBannerFailed"), drain());

        provider.showVideo(activity, "video-1", null, recorder(VivoProvider.VideoAdCallback.class));
        assertEquals(Arrays.asList("onAdShown", "onVideoStart"), drain());
        tap("done");
        tap("close");
        assertEquals(Arrays.asList("onVideoCompletion", "onVideoCloseAfterComplete"), drain());
        // A second call before the first ad loads: each call shows its own ad, once.
        provider.showVideo(activity, "video-2", null, recorder(VivoProvider.VideoAdCallback.class));
        provider.showVideo(activity, "video-3", null, recorder(VivoProvider.VideoAdCallback.class));
        // Both shows are reported before either video starts, and each call yields exactly one
        // onAdShown and one onVideoStart.
        assertEquals(Arrays.asList("onAdShown", "onAdShown", "onVideoStart", "onVideoStart"), drain());
        provider.showVideo(activity, "", null, recorder(VivoProvider.VideoAdCallback.class));
        List<String> failed = drain();
        assertEquals(1, failed.size());
        // Only the prefix is checked, because the failure's arguments are not fixed here.
        assertTrue(failed.get(0).startsWith("onAdFailed["));
    }
}
