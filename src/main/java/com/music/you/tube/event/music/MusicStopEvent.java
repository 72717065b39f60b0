package com.music.you.tube.event.music;

import com.music.you.tube.event.PlayerEvent;

/**
 * Playback was stopped.
 */
public class MusicStopEvent extends PlayerEvent {
}
