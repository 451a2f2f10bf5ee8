// Stand-in for the vivo union SDK (account, real-name info, exit dialog); the signed-in account is given by a run or test.
package com.vivo.unionsdk.open;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class VivoUnionSDK {
    private static final String TAG = "VivoUnionSDK";
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    public static String appId;
    public static boolean debug;
    private static VivoAccountCallback accountCallback;
    private static String[] account;
    private static int accountAge;

    /** Stand-in only: the account the user signs in with (name, number/openid, token, age); a null name: nobody. */
    public static void setAccount(String name, String number, String token, int age) {
        account = name == null ? null : new String[]{name, number, token};
        accountAge = age;
    }

    public static void initSdk(Context context, String appId, boolean debug) {
        VivoUnionSDK.appId = appId;
        VivoUnionSDK.debug = debug;
        Log.d(TAG, "initSdk: " + appId);
    }

    public static void registerAccountCallback(Activity activity, VivoAccountCallback callback) {
        accountCallback = callback;
    }

    /** Reports the given account to the registered callback, or a cancelled login when none is given. */
    public static void login(Activity activity) {
        MAIN.post(() -> {
            VivoAccountCallback callback = accountCallback;
            String[] signedIn = account;
            if (callback == null) {
                return;
            }
            if (signedIn == null) {
                callback.onVivoAccountLoginCancel();
            } else {
                callback.onVivoAccountLogin(signedIn[0], signedIn[1], signedIn[2]);
            }
        });
    }

    public static void getRealNameInfo(Activity activity, VivoRealNameInfoCallback callback) {
        MAIN.post(() -> {
            if (account == null) {
                callback.onGetRealNameInfoFailed();
            } else {
                callback.onGetRealNameInfoSucc(accountAge >= 18, accountAge);
            }
        });
    }

    /** Asks the user in a dialog: 退出 confirms, 取消 (or dismissing it) cancels. */
    public static void exit(Activity activity, VivoExitCallback callback) {
        new AlertDialog.Builder(activity)
                .setMessage("确定要退出游戏吗？")
                .setPositiveButton("退出", (dialog, which) -> callback.onExitConfirm())
                .setNegativeButton("取消", (dialog, which) -> callback.onExitCancel())
                .setOnCancelListener(dialog -> callback.onExitCancel())
                .show();
    }
}
