package com.music.you.tube.event.player;

import com.music.you.tube.event.music.MusicCompleteEvent;

/**
 * The video completed; MusicActivity plays the next one.
 */
public class CompleteEvent extends MusicCompleteEvent {
}
