/*
 * Immutable once built: a single position in seconds, with no duration attached.
 */
package com.music.you.tube.event;

/**
 * The player's current position in seconds, posted on each time change.
 */
public class PlaybackTimeEvent {
    private double time;

    public PlaybackTimeEvent(double time) {
        this.time = time;
    }

    public double getTime() {
        return time;
    }
}
