/*
 * Gathers the values sent with config requests. The ids and salt come straight from AppSettings,
 * the version from the package manager, and the token and device ids from preferences or
 * DeviceUtil. Every method that needs a Context takes the application from TheoneSDKApplication,
 * so its init must have run first.
 */
package com.common.theone.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.common.theone.base.TheoneSDKApplication;
import com.common.theone.constants.AppSettings;
import com.common.theone.constants.SPConstants;
import com.common.theone.utils.data.PreferencesUtils;
import com.common.theone.utils.device.DeviceUtil;

/**
 * The app's identity as sent to TheOne's servers.
 */
public class ConfigUtils {

    public static String getProductId() {
        return AppSettings.PRODUCT_ID;
    }

    public static String getVestId() {
        return AppSettings.VEST_ID;
    }

    public static String getChannel() {
        return AppSettings.CHANNEL;
    }

    public static String getSecretSalt() {
        return AppSettings.SECRET_SALT;
    }

    public static String getPhoneType() {
        return "android";
    }

    public static String getVersionName() {
        PackageInfo info = packageInfo();
        // When the package info is null, this gives an empty name and getVersionCode gives 0.
        return info != null ? info.versionName : "";
    }

    public static int getVersionCode() {
        PackageInfo info = packageInfo();
        return info != null ? info.versionCode : 0;
    }

    public static String getUserToken() {
        // Returns "" rather than null when no token has been stored.
        return PreferencesUtils.getString(SPConstants.USER_TOKEN);
    }

    public static void setUserToken(String token) {
        PreferencesUtils.putString(SPConstants.USER_TOKEN, token);
    }

    /**
     * Returns "" when no oaid is stored.
     */
    public static String getMiitOaid() {
        return PreferencesUtils.getString(SPConstants.MIIT_OAID);
    }

    /** The device's udid, made (and stored) on first use. */
    public static String getUdid() {
        return DeviceUtil.getUdid();
    }

    /** The udid stored earlier, or "" when none was made yet; reads no device ids. */
    public static String getExistUdid() {
        return DeviceUtil.getUniqueFromSpAndFile(SPConstants.MIIT_UDID);
    }

    public static String getAndroidId(boolean useRandom) {
        return DeviceUtil.getAndroidId(TheoneSDKApplication.getContext(), useRandom);
    }

    /**
     * NameNotFoundException for the app's own package is caught and turned into null, which the
     * version getters map to their defaults.
     */
    private static PackageInfo packageInfo() {
        Context context = TheoneSDKApplication.getContext();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
