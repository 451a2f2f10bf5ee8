// Stand-in for Umeng's analytics agent: keeps the events and page sessions it is told of.
package com.umeng.analytics;

import android.content.Context;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class MobclickAgent {
    public static boolean catchUncaughtExceptions = true;
    /** Event ids in the order reported. */
    public static final List<String> EVENTS = new CopyOnWriteArrayList<>();
    /** "resume NAME" and "pause NAME" entries, NAME being the reporting context's class name. */
    public static final List<String> SESSIONS = new CopyOnWriteArrayList<>();

    public static void setCatchUncaughtExceptions(boolean enabled) {
        catchUncaughtExceptions = enabled;
    }

    public static void onEvent(Context context, String eventId) {
        EVENTS.add(eventId);
    }

    public static void onResume(Context context) {
        SESSIONS.add("resume " + context.getClass().getSimpleName());
    }

    public static void onPause(Context context) {
        SESSIONS.add("pause " + context.getClass().getSimpleName());
    }
}
