/*
 * Names the three layouts the floating player window switches between, nothing more.
 */
package com.music.you.tube.floatview;

/**
 * How the floating player window shows: full width with its controls (PLAYER), as a small
 * draggable window (SMALLWIN), or small at the top right of the lock screen (LOCKSCREEN).
 */
public enum FloatingMode {
    PLAYER, SMALLWIN, LOCKSCREEN
}
