package com.music.you.tube.event2;

/**
 * No state at all; meaning comes only from the type.
 */
public class ExtraBlankG {
}
