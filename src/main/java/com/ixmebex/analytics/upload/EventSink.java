package com.ixmebex.analytics.upload;

import com.ixmebex.analytics.event.TheoneEvent;

/**
 * 类描述：添加事件
 */
public interface EventSink {

    /**
     * 新增事件
     */
    void addEvent(String eventId, TheoneEvent event);

    /**
     * 上报
     */
    void flush();
}
