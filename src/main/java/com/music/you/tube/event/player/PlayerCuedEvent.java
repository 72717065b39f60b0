package com.music.you.tube.event.player;

import com.music.you.tube.event.PlayerEvent;

/**
 * Posted by PlayService on the CUED state.
 */
public class PlayerCuedEvent extends PlayerEvent {
}
