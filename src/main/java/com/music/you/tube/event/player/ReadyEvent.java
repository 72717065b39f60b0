package com.music.you.tube.event.player;

import com.music.you.tube.event.PlayerEvent;

/**
 * The player page is ready.
 */
public class ReadyEvent extends PlayerEvent {
}
