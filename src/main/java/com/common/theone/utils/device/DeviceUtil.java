/*
 * Resolves device identifiers (Android ID, IMEI and a combined device id) and keeps each one in
 * two stores: preferences through PreferencesUtils, and a private app file whose name is
 * ConfigUtils.getVestId() followed by the key. Reads go through getUniqueFromSpAndFile, which
 * prefers preferences and refills them from the file when they are empty. Writes go through
 * saveIdToSpAndFile, which writes both stores. Once a value is stored under a key, later calls
 * return it instead of asking the system again, so a random UUID generated once keeps being
 * returned.
 */
package com.common.theone.utils.device;

import android.annotation.SuppressLint;
import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.common.theone.base.TheoneSDKApplication;
import com.common.theone.constants.SPConstants;
import com.common.theone.utils.ConfigUtils;
import com.common.theone.utils.cache.ACacheUtil;
import com.common.theone.utils.data.PreferencesUtils;
import com.common.theone.utils.log.LogUtils;
import com.common.theone.utils.string.StringUtils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.UUID;

public class DeviceUtil {

    /**
     * 获取设备ID
     */
    @SuppressLint("HardwareIds")
    public static String getAndroidId(Context context, boolean useRandom) {
        // Returns the stored ANDROID_ID when one exists; otherwise reads Settings.Secure and
        // stores the result. With no system value, useRandom false returns null and stores
        // nothing. useRandom true stores a random UUID under the same key, so the next call
        // returns that same UUID.
        String androidId = null;
        if (hasUniqueId(SPConstants.MIIT_ANDID)) {
            androidId = DeviceUtil.getUniqueFromSpAndFile(SPConstants.MIIT_ANDID);
        } else {
            androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            if (androidId != null && !androidId.isEmpty()) {
                LogUtils.d("getIMEI", "ANDROID_ID获取成功   " + androidId);
                saveIdToSpAndFile(SPConstants.MIIT_ANDID, androidId);
            } else {
                if (!useRandom) return null;
                androidId = String.valueOf(UUID.randomUUID());
                saveIdToSpAndFile(SPConstants.MIIT_ANDID, androidId);
                LogUtils.e("getIMEI", " 随机码 获取成功   " + androidId);
            }
        }
        return androidId;
    }

    /**
     * 获取imei
     */
    @SuppressLint("MissingPermission")
    public static String getImei(Context context) {
        // Starts as "" so that a failure anywhere in the try block still ends as an empty string
        // for callers, as does a null from getDeviceId().
        String imei = "";
        try {
            if (hasUniqueId(SPConstants.MIIT_IMEI)) {
                imei = DeviceUtil.getUniqueFromSpAndFile(SPConstants.MIIT_IMEI);
            }
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // The system is asked only when no stored IMEI was found; a stored value is written
            // back unchanged on each call.
            if(manager != null && TextUtils.isEmpty(imei))
                imei = manager.getDeviceId();
            // An empty result is not persisted, because saveIdToSpAndFile skips empty ids.
            saveIdToSpAndFile(SPConstants.MIIT_IMEI, imei);

        } catch (Exception e) {
        }
        if (imei == null) {
            imei = "";
        }
        return imei;
    }

    /**
     * Calling this can also copy a file-stored value back into preferences, as a side effect of
     * getUniqueFromSpAndFile.
     */
    public static boolean hasUniqueId(String key) {
        String id = getUniqueFromSpAndFile(key);
        return !TextUtils.isEmpty(id);
    }

    public static String getUdid() {
        String deviceId = "";

        // A value under "device_id" in ACacheUtil wins over every other source and is copied into
        // the MIIT_UDID stores on each call.
        String udid = ACacheUtil.getKeyValue("device_id");
        if(!StringUtils.isEmpty(udid)){
            saveIdToSpAndFile(SPConstants.MIIT_UDID, udid);
            return udid;
        }

        //1.ssaid 之前如果存在就使用之前的
        //2.imei 当<=28使用 android oaid
        //3.android id
        //4.否则随机一个  保存ssaid
        if (hasUniqueId(SPConstants.MIIT_UDID)) {
            return DeviceUtil.getUniqueFromSpAndFile(SPConstants.MIIT_UDID);
        }
        // When gteAndroidQ() is false the IMEI is tried; otherwise the OAID from ConfigUtils is
        // tried. When the chosen source is empty, control falls through to the Android ID and
        // never to the other branch's source.
        if (!DDMHSystemUtil.gteAndroidQ()) {
            if (!TextUtils.isEmpty(getImei(TheoneSDKApplication.getContext()))) {
                saveIdToSpAndFile(SPConstants.MIIT_UDID, getImei(TheoneSDKApplication.getContext()));
                return getImei(TheoneSDKApplication.getContext());
            }
        } else if (!TextUtils.isEmpty(ConfigUtils.getMiitOaid())) {
            saveIdToSpAndFile(SPConstants.MIIT_UDID, ConfigUtils.getMiitOaid());
            return ConfigUtils.getMiitOaid();
        }
        if (!TextUtils.isEmpty(ConfigUtils.getAndroidId(true))) {
            saveIdToSpAndFile(SPConstants.MIIT_UDID, ConfigUtils.getAndroidId(true));
            return ConfigUtils.getAndroidId(true);
        }
        // Last resort: a random UUID, persisted when getVestId() is non-empty, so the next call
        // returns it from storage instead of generating a new one.
        deviceId = String.valueOf(UUID.randomUUID());
        saveIdToSpAndFile(SPConstants.MIIT_UDID, deviceId);
        LogUtils.e("getIMEI", " 随机码 获取成功   " + deviceId);

        return deviceId;
    }

    /**
     * 获取SP和File中存储的文件内容
     */
    public static String getUniqueFromSpAndFile(String key) {
        try {
            // Preferences are checked first, and the file is read only when they are empty. For
            // example, with getVestId() "v" and key "k" the file name is "vk". A file hit is
            // copied into preferences so the next lookup skips the file.
            if (!TextUtils.isEmpty(PreferencesUtils.getString(key))) {
                return PreferencesUtils.getString(key);
            } else if (!TextUtils.isEmpty(loadDataFromFile(TheoneSDKApplication.getContext(), ConfigUtils.getVestId() + key))) {
                PreferencesUtils.putString(key, loadDataFromFile(TheoneSDKApplication.getContext(), ConfigUtils.getVestId() + key));
                return loadDataFromFile(TheoneSDKApplication.getContext(), ConfigUtils.getVestId() + key);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // "" means the key was found in neither store; it is also the result when reading throws.
        return "";
    }

    /**
     * 从文件中读取数据
     *
     * @param context  上下文
     * @param fileName 要读取的文件名
     * @return 文件中读取到的数据
     */
    public static String loadDataFromFile(Context context, String fileName) {
        FileInputStream in = null;
        BufferedReader reader = null;
        StringBuilder content = new StringBuilder();
        try {
            // 打开文件输入流
            in = context.openFileInput(fileName);
            reader = new BufferedReader(new InputStreamReader(in));
            String line;
            // readLine drops line terminators, so a multi-line file comes back joined into one
            // line.
            while ((line = reader.readLine()) != null) {
                content.append(line);
            }
        } catch (IOException e) {
            // A missing file raises FileNotFoundException, which is an IOException, so the method
            // returns "" in that case.
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return content.toString();
    }

    /**
     * 将字符串存储到文件中
     *
     * @param context  上下文
     * @param fileName 文件名称
     * @param content  要存储的字符串
     */
    public static void saveDataToFile(Context context, String fileName, String content) {
        FileOutputStream out = null;
        BufferedWriter writer = null;
        try {
            // MODE_PRIVATE replaces any existing file of that name rather than appending to it.
            out = context.openFileOutput(fileName, Context.MODE_PRIVATE);
            writer = new BufferedWriter(new OutputStreamWriter(out));
            writer.write(content);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (writer != null) {
                    // Closing the writer flushes its buffer; without it the text would not reach
                    // the file.
                    writer.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public static void saveIdToSpAndFile(String key, String id) {
        // Nothing is written when the key, the id or getVestId() is empty, so an empty id never
        // overwrites a stored one.
        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(id) && !TextUtils.isEmpty(ConfigUtils.getVestId())) {
            PreferencesUtils.putString(key, id);
            saveDataToFile(TheoneSDKApplication.getContext(), ConfigUtils.getVestId() + key, id);
        }
    }

}
