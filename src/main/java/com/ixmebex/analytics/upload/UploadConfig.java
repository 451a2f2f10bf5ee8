/*
 * Holds the upload rules, starting from built-in defaults: non-real-time, a 15000 ms interval,
 * 1000 cached rows, 50 rows per request and a threshold of 100. fetchReportRules asks the server
 * for rules, and a reply with code 0 is saved into AnalyticsConfig. After any reply or error,
 * refreshConfig copies the values held in AnalyticsConfig into these fields and flushes through
 * UploaderDispatcher. Until that callback runs, the getters return the defaults.
 */
package com.ixmebex.analytics.upload;

import com.ixmebex.analytics.config.AnalyticsConfig;
import com.ixmebex.analytics.util.Logger;
import com.ixmebex.analytics.network.AnalyticsNetwork;
import com.ixmebex.analytics.network.entity.ReportRuleBean;
import com.ixmebex.analytics.network.entity.ResultBean;
import com.ixmebex.libs.netlib.observer.ResponseObserver;

/**
 * 类描述：上报规则
 */
public final class UploadConfig {

    /**
     * 0:非实时传输 1:实时传输
     */
    private int strategy = 0;

    /**
     * 延迟上报的间隔（毫秒）
     */
    private int uploadInterval = TIME_MILLS;

    /**
     * 缓存最大条数,超过则删除多出的日志
     */
    private int maxCacheSize = MAX_CACHE_SIZE;

    /**
     * 每次上报条数
     */
    private int bulkSize = 50;

    /**
     * 累计多少条数据上报
     */
    private int flushSize = 100;

    private static final int TIME_MILLS = 15 * 1000;

    private static final int MAX_CACHE_SIZE = 1000;

    /**
     * 从本地保存的规则刷新配置
     */
    private void refreshConfig() {
        // Every field is replaced from AnalyticsConfig, so after an error the values are whatever
        // AnalyticsConfig returns, not necessarily the defaults above.
        strategy = AnalyticsConfig.getInstance().getFlushStrategy();
        bulkSize = AnalyticsConfig.getInstance().getFlushSize();
        uploadInterval = AnalyticsConfig.getInstance().getFlushInterval();
        flushSize = AnalyticsConfig.getInstance().getFlushBulkSize();
        maxCacheSize = AnalyticsConfig.getInstance().getMaxCacheSize();
        String strategyMsg = "SDK上报策略为其它";
        // A strategy other than 0 or 1 only changes this log text, and UploaderDispatcher assigns
        // no uploader for such a value.
        if (strategy == 0) {
            strategyMsg = "SDK上报策略为非实时";
        } else if (strategy == 1) {
            strategyMsg = "SDK上报策略为实时";
        }
        Logger.i("TheOneSDK", strategyMsg);
        // Flushing once the rules are applied sends the cached rows. If this is the first
        // dispatcher call, the uploader is chosen from the strategy just read.
        UploaderDispatcher.getInstance().flush();
    }

    /**
     * 延迟上报的间隔（毫秒）
     */
    public int getUploadInterval() {
        return uploadInterval;
    }

    /**
     * 每次上报条数
     */
    public int getBulkSize() {
        return bulkSize;
    }

    /**
     * 0:非实时传输 1:实时传输
     */
    public int getStrategy() {
        return strategy;
    }

    /**
     * 缓存最大条数,超过则删除多出的日志
     */
    public int getMaxCacheSize() {
        return maxCacheSize;
    }

    /**
     * 累计多少条数据上报
     */
    public int getFlushSize() {
        return flushSize;
    }

    /**
     * 获取上报规则信息
     */
    public void fetchReportRules() {
        AnalyticsNetwork.getInstance().loadReportRule(new ResponseObserver() {
            @Override
            protected void onSuccess(Object result) {
                handleRules((ResultBean<ReportRuleBean>)result);
            }

            @Override
            protected void onError(String errMsg) {
                refreshConfig();
            }

            protected void handleRules(ResultBean<ReportRuleBean> result) {
                // A non-zero code leaves the stored rules untouched, but the fields are still
                // refreshed.
                if (result.getCode() == 0) {
                    ReportRuleBean reportRules = result.getData();
                    AnalyticsConfig.getInstance().setFlushStrategy(reportRules.getFlushStrategy());
                    AnalyticsConfig.getInstance().setFlushSize(reportRules.getFlushSize());
                    AnalyticsConfig.getInstance().setFlushInterval(reportRules.getFlushInterval());
                    AnalyticsConfig.getInstance().setFlushBulkSize(reportRules.getFlushBulkSize());
                    AnalyticsConfig.getInstance().setMaxCacheSize(reportRules.getMaxCacheSize());
                }
                refreshConfig();
            }
        });
    }
}
