/*
 * Wraps android.util.Log with short aliases; every method except debug(tag, msg) logs under the
 * fixed tag.
 */
package com.music.you.tube.util;

import android.util.Log;

/**
 * The app's log, under one tag.
 */
public class Logger {
    private static final String TAG = "YTMusic";

    public static void d(String msg) {
        // String.valueOf turns a null message into "null", so a null message still logs.
        Log.d(TAG, String.valueOf(msg));
    }

    public static void debug(String msg) {
        d(msg);
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void info(String msg) {
        i(msg);
    }

    public static void log(String msg) {
        i(msg);
    }

    public static void error(String msg, Throwable e) {
        // Logs the throwable's stack trace along with the message.
        Log.e(TAG, String.valueOf(msg), e);
    }
}
