package com.music.you.tube.event2;

/**
 * Empty type, used only as a distinct class.
 */
public class ExtraBlankH {
}
