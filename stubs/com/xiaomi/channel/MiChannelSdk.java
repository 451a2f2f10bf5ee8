// Stand-in for the Xiaomi channel's game SDK (init, sign-in, exit dialog); the signed-in account is given by a run or test.
package com.xiaomi.channel;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class MiChannelSdk {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    public static Application application;
    public static String appId;
    public static String appKey;
    private static ExitListener exitListener;
    private static String account;

    public interface LoginListener {
        /** account is null when the user cancelled. */
        void onLoginResult(String account);
    }

    public interface ExitListener {
        void onExitConfirm(Activity activity);

        void onExitCancel();
    }

    /** Stand-in only: the account the user signs in with; null: the user cancels. */
    public static void setAccount(String name) {
        account = name;
    }

    /** exitListener hears the user's answer whenever the SDK's exit dialog is used. */
    public static void init(Application app, ExitListener listener) {
        application = app;
        exitListener = listener;
    }

    public static void login(Context context, String appId, String appKey, LoginListener listener) {
        MiChannelSdk.appId = appId;
        MiChannelSdk.appKey = appKey;
        final String a = account;
        MAIN.post(() -> listener.onLoginResult(a));
    }

    /** The SDK's exit dialog: 退出 confirms, 取消 (or dismissing it) cancels. */
    public static void exit(Activity activity) {
        final ExitListener listener = exitListener;
        new AlertDialog.Builder(activity)
                .setMessage("确定要退出游戏吗？")
                .setPositiveButton("退出", (dialog, which) -> listener.onExitConfirm(activity))
                .setNegativeButton("取消", (dialog, which) -> listener.onExitCancel())
                .setOnCancelListener(dialog -> listener.onExitCancel())
                .show();
    }
}
