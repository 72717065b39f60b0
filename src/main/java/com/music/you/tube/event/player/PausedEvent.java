package com.music.you.tube.event.player;

import com.music.you.tube.event.music.MusicPauseEvent;

/**
 * The player is paused.
 */
public class PausedEvent extends MusicPauseEvent {
}
