/*
 * Checks that ARouter resolves MiProvider and OppoProvider to their implementations and that these
 * forward calls to MiChannelSdk and OppoChannelSdk. Each SDK class exposes static fields that the
 * test reads after initSdk and login. For OppoProvider's exit, tapExit answers the latest alert
 * dialog, and the activity finishes only on the positive button.
 */
package com.telrelia.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.os.Looper;

import com.alibaba.android.arouter.launcher.ARouter;
import com.oppo.channel.OppoChannelSdk;
import com.telrelia.master_base.iprovider.MiProvider;
import com.telrelia.master_base.iprovider.OppoProvider;
import com.telrelia.module.mi.provider.MiProviderImpl;
import com.telrelia.module.oppo.provider.OppoProviderImpl;
import com.xiaomi.channel.MiChannelSdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MiOppoProvidersTest {

    /**
     * Idles the main looper so the posted dialog is shown, clicks the given button, then idles
     * again so the click's effects run before the caller checks the activity.
     */
    private static Activity tapExit(Activity activity, int button) {
        shadowOf(Looper.getMainLooper()).idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void miAndOppoProvidersReachTheirSdks() {
        Application app = RuntimeEnvironment.getApplication();
        // ARouter must be initialised before navigation can resolve the provider interfaces.
        ARouter.init(app);
        MiProvider mi = ARouter.getInstance().navigation(MiProvider.class);
        OppoProvider oppo = ARouter.getInstance().navigation(OppoProvider.class);
        assertTrue(mi instanceof MiProviderImpl);
        assertTrue(oppo instanceof OppoProviderImpl);

        // Empty anonymous callbacks: the assertions read SDK fields and logs, not callback calls.
        mi.initSdk(app, new MiProvider.InitCallback() {
        }, new MiProvider.ExitCallback() {
        });
        assertEquals(app, MiChannelSdk.application);
        MiChannelSdk.setAccount("mi-user-1");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        mi.login(activity, "payload", "code-1", new MiProvider.LoginCallback() {
        });
        // Lets work posted to the main looper during login run before the log is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("code-1", MiChannelSdk.appKey);
        assertEquals("login: mi-user-1", ShadowLog.getLogsForTag("MiProviderImpl").get(0).msg);

        oppo.initSdk(app);
        assertEquals(app, OppoChannelSdk.context);
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        oppo.exit(game, new OppoProvider.ExitCallback() {
        });
        assertFalse(tapExit(game, AlertDialog.BUTTON_NEGATIVE).isFinishing());
        oppo.exit(game, new OppoProvider.ExitCallback() {
        });
        assertTrue(tapExit(game, AlertDialog.BUTTON_POSITIVE).isFinishing());
    }
}
