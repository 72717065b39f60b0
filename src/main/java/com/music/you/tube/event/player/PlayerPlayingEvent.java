package com.music.you.tube.event.player;

/**
 * Posted by PlayService on the PLAYING state.
 */
public class PlayerPlayingEvent extends PlayingEvent {
}
