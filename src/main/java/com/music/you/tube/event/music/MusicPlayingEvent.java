package com.music.you.tube.event.music;

import com.music.you.tube.event.PlayerEvent;

/**
 * Playback is running.
 */
public class MusicPlayingEvent extends PlayerEvent {
}
