/*
 * An immutable event that carries the chosen Artist, fixed at construction, for its subscribers.
 */
package com.music.you.tube.event.artist;

import com.music.you.tube.net.model.Artist;

/**
 * An artist was chosen from the player's artist menu.
 */
public class ArtistSelectedEvent {
    private final Artist artist;

    public ArtistSelectedEvent(Artist artist) {
        this.artist = artist;
    }

    public Artist getArtist() {
        return artist;
    }
}
