package com.music.you.tube.event.player;

/**
 * Posted by PlayService when the player reports ready.
 */
public class PlayerReadyEvent extends ReadyEvent {
}
