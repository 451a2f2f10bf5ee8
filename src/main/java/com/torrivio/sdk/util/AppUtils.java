/*
 * Static helpers that read the app's package name, current process name and label through
 * Android's PackageManager and ActivityManager, returning false or an empty string instead of
 * throwing.
 */
package com.torrivio.sdk.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

public class AppUtils {

    /**
     * True only when the current process name equals the package name; any exception, including
     * one from the process lookup, gives false.
     */
    public static boolean isMainProcess(Context context) {
        try {
            String mainProcessName = context.getPackageName();
            String currentProcessName = getCurrentProcessName(context);
            if (TextUtils.equals(mainProcessName, currentProcessName)) {
                return true;
            }
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * 获取应用程序名称
     */
    public synchronized static String getAppLabel(Context context) {
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            int labelRes = packageInfo.applicationInfo.labelRes;
            return context.getResources().getString(labelRes);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Returns the name of the running process whose pid matches this one, or an empty string when
     * none matches; if several match, the last one wins.
     */
    private static String getCurrentProcessName(Context context) {
        String currentProcessName = "";
        int pid = android.os.Process.myPid();
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo process : manager.getRunningAppProcesses()) {
            if (process.pid == pid) {
                currentProcessName = process.processName;
            }
        }
        return currentProcessName;
    }
}
