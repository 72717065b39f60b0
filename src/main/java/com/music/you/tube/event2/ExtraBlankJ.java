package com.music.you.tube.event2;

/**
 * Fieldless class whose type alone is meaningful.
 */
public class ExtraBlankJ {
}
