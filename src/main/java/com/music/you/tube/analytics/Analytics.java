/*
 * A singleton that writes each event as one info line in the log, with the label in brackets when
 * there is one; logEvent("play", "abc") logs event play [abc].
 */
package com.music.you.tube.analytics;

import com.music.you.tube.util.Logger;

/**
 * The app's usage events. No analytics service is reached from here: each event, with its label
 * where there is one, goes to the app's log.
 */
public class Analytics {
    private static final Analytics INSTANCE = new Analytics();

    public static Analytics getInstance() {
        return INSTANCE;
    }

    public void logEvent(String name) {
        Logger.i("event " + name);
    }

    public void logEvent(String name, String label) {
        Logger.i("event " + name + " [" + label + "]");
    }
}
