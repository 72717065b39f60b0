package com.music.you.tube.event.player;

/**
 * Posted by PlayService on the PAUSED state.
 */
public class PlayerPausedEvent extends PausedEvent {
}
