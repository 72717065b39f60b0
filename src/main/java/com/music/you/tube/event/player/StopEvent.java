package com.music.you.tube.event.player;

import com.music.you.tube.event.music.MusicStopEvent;

/**
 * Playback stopped.
 */
public class StopEvent extends MusicStopEvent {
}
