package com.music.you.tube.event.player;

/**
 * The player was stopped and holds no position.
 */
public class StoppedEvent extends StopEvent {
}
