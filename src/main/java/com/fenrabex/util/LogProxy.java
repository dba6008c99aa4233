/*
 * Wraps android.util.Log and passes every message through String.valueOf, so a null message is
 * logged as the text "null".
 */
package com.fenrabex.util;

import android.util.Log;

/**
 * 日志代理，消息可以为 null
 */
public class LogProxy {

    public static void i(String tag, Object msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void exceptionToFile(Exception e) {
        // Writes the full stack trace to the error log under the tag "Exception".
        Log.e("Exception", Log.getStackTraceString(e));
    }
}
