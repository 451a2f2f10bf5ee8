/*
 * Static logging wrappers over android.util.Log that print only while the public debug flag is
 * true.
 */
package com.torrivio.sdk.util;

import android.util.Log;

/**
 * <pre>
 *     des: 日志打印输出
 * </pre>
 */

public class Logger {

    public static boolean debug = false;

    /**
     * Index 2 of the stack is the method that called infoWithLocation, because 0 is this method
     * and 1 is infoWithLocation. The result has the form [(File.java:N)#method].
     */
    private static String callerLocation() {
        StackTraceElement[] elems = new Throwable().fillInStackTrace().getStackTrace();
        String src = "<unknown>";
        if (elems != null && elems.length >= 3) {
            String methodName = elems[2].getMethodName();
            int lineNumber = elems[2].getLineNumber();
            src = String.format("[(%1$s:%2$d)#%3$s]", elems[2].getFileName(), lineNumber, methodName);
        }
        return src;
    }

    public static void info(String tag, String msg) {
        if (debug) Log.i(tag, msg);
    }

    public static void error(String tag, String msg) {
        if (debug) Log.e(tag, msg);
    }

    public static void infoWithLocation(String tag, String msg) {
        if (!debug) return;

        // Messages longer than 3072 characters are split. For example, 7000 characters log as 3072
        // and 3072, each with the location prefix, then the last 856 without it.
        if (msg.length() <= 3 * 1024L) {
            msg = callerLocation() + " " + msg;
        } else {
            while (msg.length() > 3 * 1024) {
                String str = msg.substring(0, 3 * 1024);
                msg = msg.substring(3 * 1024);

                Log.i(tag, callerLocation() + " " + str);
            }
        }
        Log.i(tag, msg);
    }

    public static void errorLog(String tag, String msg) {
        if (!debug) {
            return;
        }
        Log.e(tag, msg);
    }
}
