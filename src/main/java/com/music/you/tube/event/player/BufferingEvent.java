package com.music.you.tube.event.player;

import com.music.you.tube.event.PlayerEvent;

/**
 * The player is buffering.
 */
public class BufferingEvent extends PlayerEvent {
}
