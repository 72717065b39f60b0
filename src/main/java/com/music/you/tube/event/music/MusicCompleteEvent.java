package com.music.you.tube.event.music;

import com.music.you.tube.event.PlayerEvent;

/**
 * The video played to its end.
 */
public class MusicCompleteEvent extends PlayerEvent {
}
