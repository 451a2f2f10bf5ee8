/*
 * Routes events and flush requests to one uploader, chosen once when the lazily created singleton
 * is built: strategy 0 selects ThresholdUploader and 1 selects ImmediateUploader. Later rule
 * changes do not switch it.
 */
package com.ixmebex.analytics.upload;

import com.ixmebex.analytics.TheoneConfigure;
import com.ixmebex.analytics.event.TheoneEvent;

/**
 * 类描述：调度器
 */
public final class UploaderDispatcher {

    private static UploaderDispatcher instance;
    private EventSink strategy;

    public static UploaderDispatcher getInstance(){
        if (instance == null){
            instance = new UploaderDispatcher();
        }
        return instance;
    }

    private UploaderDispatcher(){
        final int strategy = TheoneConfigure.getConfigOptions().getStrategy();
        // 0:非实时传输 1:实时传输
        switch (strategy){
            case 0:
                this.strategy = ThresholdUploader.getInstance();
                break;
            case 1:
                this.strategy = ImmediateUploader.getInstance();
                break;
        }
    }

    public void addEvent(String eventId, TheoneEvent event){
        // Any other strategy leaves this null, so events and flushes are silently dropped.
        if (strategy != null){
            strategy.addEvent(eventId, event);
        }
    }

    public void flush(){
        if (strategy != null){
            strategy.flush();
        }
    }
}
