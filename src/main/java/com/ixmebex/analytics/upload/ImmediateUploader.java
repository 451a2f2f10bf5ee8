/*
 * Real-time strategy. addEvent queues the event on the shared scheduler, and writeEvent, running
 * there, stores it and immediately runs an upload round through startUploadLog instead of waiting
 * for a threshold or a timer. flush starts a queued chain, and getInstance keeps one lazily
 * created instance.
 */
package com.ixmebex.analytics.upload;

import android.text.TextUtils;

import com.ixmebex.analytics.util.Logger;
import com.ixmebex.analytics.db.BatchLogDatabase;
import com.ixmebex.analytics.event.TheoneEvent;

/**
 * 类描述：实时上传
 */
public final class ImmediateUploader extends BaseUploader {

    private static ImmediateUploader instance;

    private ImmediateUploader(){}

    public static ImmediateUploader getInstance(){
        if (instance == null){
            instance = new ImmediateUploader();
        }
        return instance;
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
     * 新增事件（实时上传）
     */
    public void writeEvent(String eventId, TheoneEvent event){
        // A null or empty JSON string means building failed, so nothing is stored.
        String eventJson = buildEventJson(eventId, event);
        if (TextUtils.isEmpty(eventJson)) {
            return;
        }
        BatchLogDatabase.getInstance().insertLog(eventJson);
        long count = BatchLogDatabase.getInstance().getLogCount();
        if (count == 0) {
            Logger.d("TheOneSDK", "localBatchLogList is empty --->");
            return;
        }
        // This call does not check hasUploadTask, so every stored event starts a round on the
        // thread that calls writeEvent.
        startUploadLog();
    }
}
