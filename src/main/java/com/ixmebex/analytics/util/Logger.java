/*
 * Debug-gated wrappers over android.util.Log; while debug is false, every method returns without
 * logging. d and e prefix messages with the caller's file, line and method name. They also split
 * messages longer than 3 * 1024 characters into chunks.
 */
package com.ixmebex.analytics.util;

import android.util.Log;

/**
 * 日志工具
 */
public class Logger {

    public static boolean debug = false;

    /**
     * 获取当前调用对象
     */
    private static String getCallerLocation() {
        Throwable ex = new Throwable();
        ex.fillInStackTrace();

        StackTraceElement stacks[] = ex.getStackTrace();
        String callerLocation = "<unknown>";

        // Frame 0 is this method, frame 1 is the d or e call, and frame 2 is the code that called
        // d or e.
        if (stacks != null && stacks.length >= 3) {
            String methodName = stacks[2].getMethodName();           //获得调用者的方法名
            int methodLine = stacks[2].getLineNumber();              //获得调用者的行号
            callerLocation = String.format("[(%1$s:%2$d)#%3$s]",
                    stacks[2].getFileName(), methodLine, methodName);
        }

        return callerLocation;
    }

    /**
     * Unlike d and e, i adds no caller prefix and does no splitting.
     */
    public static void i(String tag, String msg) {
        if (debug) {
            Log.i(tag, msg);
        }
    }

    public static void d(String tag, String msg) {
        if (!debug) {
            return;
        }

        /*  打印长日志 */
        if (msg.length() > 3 * 1024) {
            // For a 7000-character message, two 3072-character chunks are logged with the caller
            // prefix, then the last 856 characters are logged without it. In d, these chunks go
            // out at info level rather than debug.
            while (msg.length() > 3 * 1024) {
                String temp = msg.substring(0, 3 * 1024);
                msg = msg.substring(3 * 1024);
                Log.i(tag, getCallerLocation() + " " + temp);
            }
            Log.i(tag, msg);
        } else {
            msg = getCallerLocation() + " " + msg;
            Log.d(tag, msg);
        }

    }

    public static void e(String tag, String msg) {
        if (!debug) {
            return;
        }

        /*  打印长日志 */
        if (msg.length() > 3 * 1024) {
            while (msg.length() > 3 * 1024) {
                String temp = msg.substring(0, 3 * 1024);
                msg = msg.substring(3 * 1024);
                Log.e(tag, getCallerLocation() + " " + temp);
            }
            Log.e(tag, msg);
        } else {
            msg = getCallerLocation() + " " + msg;
            Log.e(tag, msg);
        }
    }
}
