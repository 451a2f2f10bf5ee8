/*
 * Tests UnionUtils' static channel helpers on a Cocos2dxActivity. recorder builds proxies of the
 * SDK callback interfaces, and each proxy notes the name of every method called in events and its
 * first argument in args. tap clicks a view found by tag in the decor view, then idles. The single
 * test runs through vivo login, banner, splash and video ads, the Mi video call, and the exit
 * dialogs for Oppo and vivo. For video it covers both the path to the game script, through
 * Cocos2dxJavascriptJavaBridge.SCRIPTS, and the path to a callback.
 */
package org.cocos2dx.javascript.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;

import com.telrelia.master_base.iprovider.OppoProvider;
import com.telrelia.master_base.iprovider.VivoProvider;
import com.vivo.unionsdk.open.VivoUnionSDK;
import com.xiaomi.channel.MiChannelSdk;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UnionUtilsTest {
    private final List<String> events = new ArrayList<>();
    private final List<Object> args = new ArrayList<>();

    /** A callback of the given type that notes each event's name and first argument. */
    @SuppressWarnings("unchecked")
    private <T> T recorder(Class<T> type) {
        // Every call on the proxy lands in one handler; a call with no arguments records null in
        // args so that events and args stay the same length.
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, a) -> {
            events.add(method.getName());
            args.add(a == null ? null : a[0]);
            return null;
        });
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void tap(Cocos2dxActivity activity, String tag) {
        activity.getWindow().getDecorView().findViewWithTag(tag).performClick();
        idle();
    }

    @Test
    public void bridgeReachesChannelsAndGame() {
        Cocos2dxActivity activity = Robolectric.buildActivity(Cocos2dxActivity.class).setup().get();
        // An account is set before login, so the vivo login succeeds and shows its success toast.
        VivoUnionSDK.setAccount("player", "open-1", "token", 20);
        UnionUtils.initVivoCallback(activity);
        UnionUtils.loginVivo(activity);
        idle();
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());

        UnionUtils.showVivoBanner(activity, "banner-1", recorder(VivoProvider.BannerAdCallback.class));
        idle();
        assertEquals("[onBannerViewReady]", events.toString());
        // The banner callback passes the ready View as its first argument.
        assertTrue(args.get(0) instanceof View);

        events.clear();
        UnionUtils.showVivoSplashAd(activity, "splash-1", recorder(VivoProvider.SplashAdCallback.class));
        idle();
        // Clicking the ad records onSplashClicked; six seconds of looper time then let the splash
        // dismiss itself, and an empty id gives onSplashNoAd.
        tap(activity, "standin:ad");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        UnionUtils.showVivoSplashAd(activity, "", recorder(VivoProvider.SplashAdCallback.class));
        idle();
        assertEquals("[onSplashPresent, onSplashClicked, onSplashDismissed, onSplashNoAd]", events.toString());

        // The game's video: its end goes back to the script with the payload.
        Cocos2dxJavascriptJavaBridge.SCRIPTS.clear();
        UnionUtils.showVivoVideoAd(activity, "{scene:'gold'}", "video-1");
        idle();
        // Four seconds of looper time let the video play before the close control is tapped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        tap(activity, "standin:close");
        // The payload string is passed unchanged into the script call that closing the video runs.
        assertEquals("[cc.NativeCallBack.videoAdCallBack({scene:'gold'})]", Cocos2dxJavascriptJavaBridge.SCRIPTS.toString());

        events.clear();
        UnionUtils.showVivoVideoAd(activity, "video-2", recorder(VivoProvider.VideoAdCallback.class));
        idle();
        tap(activity, "standin:close");
        assertEquals("[onAdShown, onVideoStart, onVideoClose]", events.toString());

        UnionUtils.showMiVideoAd(activity, "payload-1", "cod-1");
        idle();
        // showMiVideoAd's second and third arguments end up in MiChannelSdk.appId and appKey, in
        // that order.
        assertEquals("payload-1", MiChannelSdk.appId);
        assertEquals("cod-1", MiChannelSdk.appKey);

        UnionUtils.exitOppo(activity, new OppoProvider.ExitCallback() {
        });
        // The negative button keeps the game running; the later positive answer for vivo finishes
        // the activity.
        answerExit(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(activity.isFinishing());
        UnionUtils.exitVivo(activity);
        answerExit(DialogInterface.BUTTON_POSITIVE);
        assertTrue(activity.isFinishing());
    }

    private static void answerExit(int button) {
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        // Both exit paths show the same confirmation message, so one helper answers either dialog.
        assertEquals("确定要退出游戏吗？", shadowOf(dialog).getMessage().toString());
        dialog.getButton(button).performClick();
        idle();
    }
}
