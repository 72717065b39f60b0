package com.music.you.tube.event2;

/**
 * Holds nothing, so only its type can mean anything.
 */
public class ExtraBlankD {
}
