/*
 * Maps each play mode to the int kept in preferences and back.
 */
package com.music.you.tube.player;

/**
 * Play modes as stored in AppPreferences: LOOP wraps around the queue, SHUFFLE walks the shuffle
 * order, ONE repeats the current video and ONECE plays the queue once and stops at its end.
 */
public enum PlayModeEnum {
    /**
     * These numbers are what gets stored, so changing one reinterprets saved settings. The value 0
     * matches AppPreferences' default play mode.
     */
    LOOP(0), SHUFFLE(1), ONE(2), ONECE(3);

    private final int value;

    PlayModeEnum(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * An unknown stored value reads as LOOP.
     */
    public static PlayModeEnum fromValue(int value) {
        for (PlayModeEnum mode : values()) {
            if (mode.value == value) {
                return mode;
            }
        }
        // For example, a stored 7 or -1 gives LOOP.
        return LOOP;
    }
}
