/*
 * Keeps the tracked state in static fields shared by all callers. start() stamps the load and
 * clears the counts, updateState is fed each player state, and getTrackingInfo reads the result.
 * Only one load is tracked at a time, and a new start() discards the previous one.
 */
package com.music.you.tube.util;

import android.os.SystemClock;

import com.music.you.tube.YoutubePlayerView;

/**
 * Measures one video load for analytics: the time from the load to the first PLAYING state and
 * how often the player went into BUFFERING on the way.
 */
public class PlaybackTracker {
    private static long startTime;
    /**
     * -1 means no PLAYING state has been seen since start(), which getTrackingInfo prints as "-".
     */
    private static long loadTime = -1;
    private static int bufferingCount;

    public static void start() {
        startTime = SystemClock.elapsedRealtime();
        loadTime = -1;
        bufferingCount = 0;
    }

    public static void updateState(YoutubePlayerView.STATE state) {
        if (state == YoutubePlayerView.STATE.BUFFERING) {
            bufferingCount++;
        } else if (state == YoutubePlayerView.STATE.PLAYING && loadTime < 0) {
            loadTime = SystemClock.elapsedRealtime() - startTime;
        }
    }

    /**
     * The load time in whole seconds and the buffering count, e.g. "3s_1".
     */
    public static String getTrackingInfo() {
        // Integer division truncates, so 3999 ms reads as "3s".
        return (loadTime < 0 ? "-" : loadTime / 1000 + "s") + "_" + bufferingCount;
    }
}
