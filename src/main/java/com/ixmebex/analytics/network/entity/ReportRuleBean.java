/*
 * Read-only holder of five integer report rules; with no setters or constructor, the fields stay
 * zero unless filled reflectively.
 */
package com.ixmebex.analytics.network.entity;

/**
 * The server's report rules, as stored by AnalyticsConfig.
 */
public class ReportRuleBean {

    private int flushStrategy;
    private int flushSize;
    private int flushInterval;
    private int flushBulkSize;
    private int maxCacheSize;

    public int getFlushStrategy() {
        return flushStrategy;
    }

    public int getFlushSize() {
        return flushSize;
    }

    public int getFlushInterval() {
        return flushInterval;
    }

    public int getFlushBulkSize() {
        return flushBulkSize;
    }

    public int getMaxCacheSize() {
        return maxCacheSize;
    }
}
