/*
 * Lazily creates one main-looper Handler and hands it out; runnables posted to it run on the UI
 * thread whatever thread posts them.
 */
package com.music.you.tube.util;

import android.os.Handler;
import android.os.Looper;

/**
 * One Handler on the main thread, for work posted from anywhere.
 */
public class MainHandler {
    private static Handler handler;

    /**
     * synchronized, so two threads calling it for the first time cannot create two handlers.
     */
    public static synchronized Handler getHandler() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        return handler;
    }
}
