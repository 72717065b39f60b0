package com.music.you.tube.event;

/**
 * Has no fields, so only its type carries meaning.
 */
public class Placeholder {
}
