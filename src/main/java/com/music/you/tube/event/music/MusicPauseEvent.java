package com.music.you.tube.event.music;

import com.music.you.tube.event.PlayerEvent;

/**
 * Playback was paused.
 */
public class MusicPauseEvent extends PlayerEvent {
}
