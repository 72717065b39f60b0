package com.music.you.tube.event.playmode;

/**
 * The stored play mode changed; the mode buttons redraw their icons.
 */
public class PlayModeChangedEvent {
}
