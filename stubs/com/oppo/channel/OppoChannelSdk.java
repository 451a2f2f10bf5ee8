// Stand-in for the Oppo channel's game SDK (init, exit dialog).
package com.oppo.channel;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;

public class OppoChannelSdk {
    public static Context context;
    public static String appSecret;

    public interface ExitListener {
        void onExitConfirm();

        void onExitCancel();
    }

    public static void init(Context context, String appSecret) {
        OppoChannelSdk.context = context;
        OppoChannelSdk.appSecret = appSecret;
    }

    /** Asks the user in a dialog: 退出 confirms, 取消 (or dismissing it) cancels. */
    public static void exit(Activity activity, ExitListener listener) {
        new AlertDialog.Builder(activity)
                .setMessage("确定要退出游戏吗？")
                .setPositiveButton("退出", (dialog, which) -> listener.onExitConfirm())
                .setNegativeButton("取消", (dialog, which) -> listener.onExitCancel())
                .setOnCancelListener(dialog -> listener.onExitCancel())
                .show();
    }
}
