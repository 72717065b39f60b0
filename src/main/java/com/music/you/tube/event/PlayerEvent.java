package com.music.you.tube.event;

/**
 * Base of every player state event; subscribers of this type receive them all.
 */
public class PlayerEvent {
}
