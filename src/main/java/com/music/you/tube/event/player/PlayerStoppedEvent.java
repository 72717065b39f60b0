package com.music.you.tube.event.player;

/**
 * Posted by PlayService on the STOPED state.
 */
public class PlayerStoppedEvent extends StoppedEvent {
}
