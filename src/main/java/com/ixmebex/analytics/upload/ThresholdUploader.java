/*
 * Batching strategy: each event is queued on the shared scheduler and stored as a JSON row. It is
 * uploaded at once when the stored count reaches the configured flush size; otherwise it waits for
 * a delayed upload after the configured interval. flush starts an upload chain right away.
 */
package com.ixmebex.analytics.upload;

import android.text.TextUtils;

import com.ixmebex.analytics.TheoneConfigure;
import com.ixmebex.analytics.util.Logger;
import com.ixmebex.analytics.db.BatchLogDatabase;
import com.ixmebex.analytics.event.TheoneEvent;

/**
 * 类描述：阈值上传
 */
public final class ThresholdUploader extends BaseUploader {

    private static ThresholdUploader instance;

    private ThresholdUploader(){}

    public static BaseUploader getInstance(){
        if (instance == null){
            instance = new ThresholdUploader();
        }
        return instance;
    }

    @Override
    public void addEvent(String eventId, TheoneEvent event) {
        if (scheduler == null || scheduler.isShutdown()) {
            return;
        }
        scheduler.execute(new AddEventTask(eventId, event));
    }

    @Override
    public void flush() {
        executeUploadTask();
    }

    /**
     * 新增事件（非实时上传）
     */
    public void writeEvent(String eventId, TheoneEvent event){
        String eventJson = buildEventJson(eventId, event);
        if (TextUtils.isEmpty(eventJson)) {
            return;
        }
        BatchLogDatabase.getInstance().insertLog(eventJson);
        // Example with the default of 100: the 99th stored row schedules a delayed chain, while
        // the 100th calls startUploadLog directly unless a chain is already pending.
        int threshold = TheoneConfigure.getConfigOptions().getFlushSize();
        long count = BatchLogDatabase.getInstance().getLogCount();
        if (count == 0) {
            Logger.d("TheOneSDK", "localBatchLogList is empty --->");
            return;
        }
        if (count >= threshold) {
            Logger.d("TheOneSDK", " upload log realtime---> count: " + count);
            // A pending chain will also send these rows, so nothing more is queued here.
            if (!hasUploadTask) {
                startUploadLog();
            }
            return;
        }
        scheduleUpload();
    }

    class AddEventTask implements Runnable{
        private String eventId;
        private TheoneEvent event;

        public AddEventTask(String eventId, TheoneEvent event) {
            this.eventId = eventId;
            this.event = event;
        }

        @Override
        public void run() {
            writeEvent(eventId, event);
        }
    }
}
