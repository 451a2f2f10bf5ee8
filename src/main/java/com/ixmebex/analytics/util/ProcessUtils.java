/*
 * Tells whether the current process is the app's main process. It finds this pid among the running
 * processes and compares that process's name with the package name.
 */
package com.ixmebex.analytics.util;

import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;

public class ProcessUtils {

    public static boolean isMainProcess(Context context) {
        try {
            String mainProcessName = context.getPackageName();
            String processName = getCurrentProcessName(context);
            // TextUtils.equals treats two nulls as equal, and an empty process name never equals a
            // package name.
            return TextUtils.equals(mainProcessName, processName);
        } catch (Exception e) {
            // Any exception during the lookup counts as not being the main process.
            return false;
        }

    }

    // 获取当前进程名
    private static String getCurrentProcessName(Context context) {
        int pid = android.os.Process.myPid();
        String processName = "";
        ActivityManager manager = (ActivityManager) context.getSystemService
                (Context.ACTIVITY_SERVICE);
        // If no entry matches the pid, processName stays "" and isMainProcess returns false.
        for (ActivityManager.RunningAppProcessInfo process : manager.getRunningAppProcesses()) {
            if (process.pid == pid) {
                processName = process.processName;
            }
        }

        Logger.d("TheOneSDK", "curProcessName---> " + processName + " mainProcessName: " + context
                .getPackageName());

        return processName;
    }
}
