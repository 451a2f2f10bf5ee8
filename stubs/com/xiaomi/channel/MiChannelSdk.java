// Stand-in for the Xiaomi channel's game SDK (init, sign-in); the signed-in account is given by a run or test.
package com.xiaomi.channel;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class MiChannelSdk {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    public static Application application;
    public static String appId;
    public static String appKey;
    private static String account;

    public interface LoginListener {
        /** account is null when the user cancelled. */
        void onLoginResult(String account);
    }

    /** Stand-in only: the account the user signs in with; null: the user cancels. */
    public static void setAccount(String name) {
        account = name;
    }

    public static void init(Application app) {
        application = app;
    }

    public static void login(Context context, String appId, String appKey, LoginListener listener) {
        MiChannelSdk.appId = appId;
        MiChannelSdk.appKey = appKey;
        final String signedIn = account;
        MAIN.post(() -> listener.onLoginResult(signedIn));
    }
}
