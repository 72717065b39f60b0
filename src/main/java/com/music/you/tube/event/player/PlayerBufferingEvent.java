package com.music.you.tube.event.player;

/**
 * Posted by PlayService on the BUFFERING state.
 */
public class PlayerBufferingEvent extends BufferingEvent {
}
