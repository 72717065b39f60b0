package com.music.you.tube.event2;

/**
 * No fields; the class type itself is the message.
 */
public class ExtraBlankB {
}
