/*
 * Holds upload tuning values (flush strategy, flush size, bulk size, flush interval and maximum
 * cache size) and persists each one through PreferenceStore under a fixed key. One lazily created
 * instance reads the application context once. If that context was null at the time, the store
 * stays null for good, so setters silently drop their values and getters return their built-in
 * defaults. A setter commits its value before returning, so a getter called afterwards reads the
 * new value.
 */
package com.ixmebex.analytics.config;

import com.ixmebex.analytics.TheoneConfigure;

public class AnalyticsConfig {

    /**
     * Null when no context existed at construction, which is why every accessor checks it before
     * use.
     */
    private PreferenceStore preferences;
    /**
     * volatile lets the double-checked lock in getInstance publish a fully constructed object to
     * other threads.
     */
    private static volatile AnalyticsConfig instance;



    /**
     * Runs only once, so if it returns early here, preferences stays null because nothing assigns
     * it later.
     */
    private AnalyticsConfig() {
        if (TheoneConfigure.getContext() == null) {
            return;
        }
        preferences = PreferenceStore.getInstance(TheoneConfigure.getContext());
    }

    public static AnalyticsConfig getInstance() {
        if (instance == null) {
            synchronized (AnalyticsConfig.class) {
                if (instance == null) {
                    instance = new AnalyticsConfig();
                }
            }
        }
        return instance;
    }

    /**
     * 设置缓存策略
     */
    public void setFlushStrategy(int strategy) {
        if (preferences != null) {
            preferences.putInt("flushStrategy", strategy);
        }
    }

    public int getFlushStrategy() {
        if (preferences != null) {
            // 0 is returned both when the key was never written and when there is no store.
            return preferences.getInt("flushStrategy", 0);
        }
        return 0;
    }

    /**
     * 设置每次刷新内存最大条数
     */
    public void setFlushSize(int flushSize) {
        if (preferences != null) {
            preferences.putInt("flushSize", flushSize);
        }
    }

    public int getFlushSize() {
        if (preferences != null) {
            return preferences.getInt("flushSize", 50);
        }
        return 50;
    }

    /**
     * 设置每次刷新Sqlite内存库的最大条数
     */
    public void setFlushBulkSize(int flushBulkSize) {
        if (preferences != null) {
            preferences.putInt("flushBulkSize", flushBulkSize);
        }
    }

    public int getFlushBulkSize() {
        if (preferences != null) {
            return preferences.getInt("flushBulkSize", 100);
        }
        return 100;
    }


    /**
     * 设置刷新间隔时间
     */
    public void setFlushInterval(int flushInterval) {
        if (preferences != null) {
            preferences.putInt("flushInterval", flushInterval);
        }
    }

    public int getFlushInterval() {
        if (preferences != null) {
            // The default of 15 * 1000, i.e. 15000, applies when the key is unset as well as when
            // the store is missing.
            return preferences.getInt("flushInterval", 15 * 1000);
        }
        return 15 * 1000;
    }

    /**
     * 设置内存缓存的最大条数
     */
    public void setMaxCacheSize(int maxCacheSize) {
        if (preferences != null) {
            preferences.putInt("maxCacheSize", maxCacheSize);
        }
    }

    public int getMaxCacheSize() {
        if (preferences != null) {
            return preferences.getInt("maxCacheSize", 1000);
        }
        return 1000;
    }


}
