package com.music.you.tube.event.player;

/**
 * Posted by PlayService on the ENDED state.
 */
public class PlayerEndedEvent extends CompleteEvent {
}
