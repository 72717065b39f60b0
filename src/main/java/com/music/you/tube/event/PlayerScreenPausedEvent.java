package com.music.you.tube.event;

/**
 * The player screen was left (paused); the main screen may then offer the store page.
 */
public class PlayerScreenPausedEvent {
}
