package com.music.you.tube.event.player;

import com.music.you.tube.event.music.MusicPlayingEvent;

/**
 * The player is playing.
 */
public class PlayingEvent extends MusicPlayingEvent {
}
