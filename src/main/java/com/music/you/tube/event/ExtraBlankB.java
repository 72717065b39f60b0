/*
 * Declares an empty class with no fields or methods here.
 */
package com.music.you.tube.event;

public class ExtraBlankB {
}
