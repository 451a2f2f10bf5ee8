/*
 * Keeps the pre-config key-values in a copied, read-only map that each setValues replaces as a
 * whole. Later changes to the caller's map therefore do not reach it.
 */
package com.common.theone.interfaces.common.admodel;

import android.text.TextUtils;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * The pre-config key-values (such as the agreement and privacy links) PreConfigFactory fetches.
 */
public class PreAdConfigs {

    private static final PreAdConfigs INSTANCE = new PreAdConfigs();
    private volatile Map<String, String> values = Collections.emptyMap();

    public static PreAdConfigs getInstance() {
        return INSTANCE;
    }

    public void setValues(Map<String, String> values) {
        this.values = Collections.unmodifiableMap(new HashMap<>(values));
    }

    public String getValue(String key, String defaultValue) {
        String value = values.get(key);
        // Both empty and absent values yield defaultValue.
        return TextUtils.isEmpty(value) ? defaultValue : value;
    }
}
