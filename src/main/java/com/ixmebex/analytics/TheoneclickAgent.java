/*
 * Public entry point for recording events. Each onEvent fills in the application context when none
 * is stored yet. It then hands the event id and its optional extras to UploaderDispatcher, which
 * queues them on the active uploader.
 */
package com.ixmebex.analytics;

import android.content.Context;

import com.ixmebex.analytics.upload.UploaderDispatcher;
import com.ixmebex.analytics.event.TheoneEvent;

/**
 * 类描述：统计代理
 */
public final class TheoneclickAgent {

    private final static String TAG = "TheOneSDK";

    private static void addLog(String eventId, TheoneEvent ext) {
        UploaderDispatcher.getInstance().addEvent(eventId, ext);
    }

    /**
     * 记录事件
     * @param context 尚未设置application context时，用它来设置
     * @param eventId 事件码
     */
    public static void onEvent(Context context, String eventId){
        // setApplicationContext ignores a null context, so the event is still queued.
        if (TheoneConfigure.getContext() == null) {
            TheoneConfigure.setApplicationContext(context);
        }
        addLog(eventId, null);
    }

    /**
     * 记录事件处理，附带参数
     * @param context 尚未设置application context时，用它来设置
     * @param eventId 事件码
     * */
    public static void onEvent(Context context, String eventId, TheoneEvent event) {
        if (TheoneConfigure.getContext() == null) {
            TheoneConfigure.setApplicationContext(context);
        }
        addLog(eventId, event);
    }
}
