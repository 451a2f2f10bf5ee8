/*
 * Holds the latest ad id values by key. setValues copies the given map and publishes the copy
 * whole through a volatile field.
 */
package com.common.theone.interfaces.common.admodel;

import android.text.TextUtils;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * The ad ids of the config (such as torrivio_splash_id) ConfigFactory fetches.
 */
public class AdInfoVos {

    private static final AdInfoVos INSTANCE = new AdInfoVos();
    private volatile Map<String, String> values = Collections.emptyMap();

    public static AdInfoVos getInstance() {
        return INSTANCE;
    }

    public void setValues(Map<String, String> values) {
        this.values = Collections.unmodifiableMap(new HashMap<>(values));
    }

    public String getAdInfoValue(String key, String defaultValue) {
        String value = values.get(key);
        // An empty value counts as missing, so both a blank key and an absent key return the
        // default.
        return TextUtils.isEmpty(value) ? defaultValue : value;
    }
}
