/*
 * Shared upload machinery for both uploader strategies: events become JSON rows in
 * BatchLogDatabase and are sent in batches from a single-threaded scheduler. An upload chain calls
 * startUploadLog repeatedly, and each round trims the cache, reads up to bulkSize rows and posts
 * them. On a success code the round deletes those rows and starts the next one. hasUploadTask and
 * uploadIndex are shared across threads and reset together whenever a chain ends: when the cache
 * is empty, the server rejects a batch, the request fails or 50 rounds have run.
 */
package com.ixmebex.analytics.upload;

import com.common.theone.utils.ConfigUtils;
import com.google.gson.Gson;
import com.ixmebex.analytics.TheoneConfigure;
import com.ixmebex.analytics.util.Logger;
import com.ixmebex.analytics.db.BatchLogDatabase;
import com.ixmebex.analytics.db.entity.TableBatchLog;
import com.ixmebex.analytics.event.TheoneEvent;
import com.ixmebex.analytics.network.AnalyticsNetwork;
import com.ixmebex.analytics.network.entity.ResultBean;
import com.ixmebex.analytics.network.model.EventBatchLogCondition;
import com.ixmebex.libs.netlib.observer.ResponseObserver;

import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseUploader implements EventSink {

    /**
     * True while an upload chain is queued or running; while it is set, executeUploadTask and
     * scheduleUpload queue nothing.
     */
    protected volatile boolean hasUploadTask;
    protected ScheduledExecutorService scheduler;
    /**
     * Counts the rounds in the current chain; startUploadLog ends the chain after 50 rounds and
     * sets this back to 0.
     */
    protected volatile int uploadIndex;

    public BaseUploader() {
        // A single worker thread, so queued add-event and upload tasks run one at a time in the
        // order they were submitted.
        scheduler = Executors.newSingleThreadScheduledExecutor();
    }

    /**
     * Wraps the event with channel, current time and app version. Any exception while building or
     * serializing gives null, and callers treat that as empty and drop the event.
     */
    protected String buildEventJson(String eventId, TheoneEvent event) {
        try {
            EventBatchLogCondition.EventsBean eventBean = new EventBatchLogCondition.EventsBean();
            eventBean.setChannel(ConfigUtils.getChannel());
            eventBean.setTimestamp(System.currentTimeMillis());
            eventBean.setVersion(ConfigUtils.getVersionName());
            eventBean.setSdkVersion("1.7.1.10-beta");
            eventBean.setEvent(eventId);
            eventBean.setExt(event);
            return new Gson().toJson(eventBean);
        } catch (Exception e) {
            return null;
        }
    }

    protected void executeUploadTask() {
        if (scheduler == null || scheduler.isShutdown()) {
            return;
        }
        Logger.d("TheOneSDK", "executeUploadTask---> isHasUploadLogTask: " + hasUploadTask + " currentThreadName: "
                + Thread.currentThread().getName());
        if (!hasUploadTask) {
            hasUploadTask = true;
            scheduler.execute(new UploadTask());
        }
    }

    /**
     * Like executeUploadTask but delayed by the configured interval, 15000 ms by default. Events
     * that arrive during the wait find the flag set and add no further tasks.
     */
    protected void scheduleUpload() {
        if (scheduler == null || scheduler.isShutdown()) {
            return;
        }
        Logger.d("TheOneSDK", "executeDelayUploadTask---> isHasUploadLogTask: " + hasUploadTask);
        if (!hasUploadTask) {
            hasUploadTask = true;
            int interval = TheoneConfigure.getConfigOptions().getUploadInterval();
            scheduler.schedule(new UploadTask(), interval, TimeUnit.MILLISECONDS);
        }
    }

    class UploadTask implements Runnable {

        public UploadTask() {
        }

        @Override
        public void run() {
            startUploadLog();
        }
    }

    protected void upload(final List<TableBatchLog> logs,final EventBatchLogCondition batchCache) {
        AnalyticsNetwork.getInstance().uploadEventLogs(batchCache, new ResponseObserver() {
            @Override
            protected void onSuccess(Object result) {
                ResultBean<Object> bean = (ResultBean<Object>)result;
                // A zero code means the batch was accepted. The whole row list is deleted,
                // including rows that did not parse into the array, and the next round starts from
                // this callback.
                if (bean.getCode() == 0) {
                    BatchLogDatabase.getInstance().deleteLogs(logs);
                    startUploadLog();
                } else {
                    // A non-zero code ends the chain, and the rows stay stored for a later
                    // attempt.
                    hasUploadTask = false;
                    uploadIndex = 0;
                }
            }

            @Override
            protected void onError(String errMsg) {
                Logger.e("TheOneSDK", "onError---> " + errMsg);
                hasUploadTask = false;
                uploadIndex = 0;
            }
        });
    }

    protected void startUploadLog() {
        Logger.d("TheOneSDK", "startUploadLog --->  mUploadIndex: " + uploadIndex + " isHasUploadTask: " + hasUploadTask
                + " currentThreadName: " + Thread.currentThread().getName());
        if (uploadIndex < 50) {
            uploadIndex++;
            long initCount = BatchLogDatabase.getInstance().getLogCount();
            Logger.d("TheOneSDK", "queryBatchLogTotalCount---> count: " + initCount);
            long maxCache = TheoneConfigure.getConfigOptions().getMaxCacheSize();
            // Example: with 1200 rows and a limit of 1000, queryLogs is asked for 200 rows, and
            // those rows are deleted before the batch is read.
            if (initCount > maxCache) {
                List<TableBatchLog> offsetList = BatchLogDatabase.getInstance().queryLogs(initCount - maxCache);
                BatchLogDatabase.getInstance().deleteLogs(offsetList);
            } else if (initCount == 0) {
                Logger.i("TheOneSDK", "本地日志已全部上报");
                hasUploadTask = false;
                uploadIndex = 0;
                return;
            }
            int size = TheoneConfigure.getConfigOptions().getBulkSize();
            List<TableBatchLog> localBatchLogList = BatchLogDatabase.getInstance().queryLatestLogs(size);
            if (localBatchLogList == null || localBatchLogList.isEmpty()) {
                hasUploadTask = false;
                uploadIndex = 0;
                return;
            }
            JSONArray array = new JSONArray();
            JSONObject log;
            // Each stored row holds one event object from buildEventJson, and the batch is sent as
            // a JSON array string in the events field.
            for (TableBatchLog batchLog : localBatchLogList) {
                try {
                    log = new JSONObject(batchLog.getLog());
                    array.put(log);
                } catch (JSONException e) {
                    // 日志解析异常，直接丢弃
                }
            }
            if (array.length() != 0) {
                EventBatchLogCondition batchLogCache = new EventBatchLogCondition();
                batchLogCache.setEvents(array.toString());
                upload(localBatchLogList, batchLogCache);
            } else {
                // No row of the batch parses: they are dropped, and the next round goes on.
                BatchLogDatabase.getInstance().deleteLogs(localBatchLogList);
                startUploadLog();
            }
        } else {
            hasUploadTask = false;
            uploadIndex = 0;
        }
    }
}
