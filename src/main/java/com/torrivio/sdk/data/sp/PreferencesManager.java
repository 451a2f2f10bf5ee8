/*
 * Lazily created, process-wide singleton that stores and reads the ad service configuration as one
 * JSON string under the key "ad_service_config" via SPHelper. If the SDK context is null when the
 * singleton is first built, the helper stays null, the getter returns null and the setter does
 * nothing from then on.
 */
package com.torrivio.sdk.data.sp;

import com.torrivio.sdk.TorriVioSDK;

public class PreferencesManager {

    private static volatile PreferencesManager mInstance;

    private SPHelper spHelper;

    private PreferencesManager() {
        if (TorriVioSDK.getContext() != null) {
            spHelper = SPHelper.getHelper(TorriVioSDK.getContext());
        }
    }

    public static PreferencesManager get() {
        if (mInstance == null) {
            synchronized (PreferencesManager.class) {
                if (mInstance == null) {
                    mInstance = new PreferencesManager();
                }
            }
        }
        return mInstance;
    }

    public String getAdServiceConfig() {
        return spHelper != null ? spHelper.getString("ad_service_config", null) : null;
    }

    public void setAdServiceConfig(String json) {
        if (spHelper != null) {
            spHelper.saveString("ad_service_config", json);
        }
    }

}
