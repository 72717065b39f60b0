package com.music.you.tube.event2;

/**
 * Carries no data; only its type tells it apart.
 */
public class ExtraBlankI {
}
