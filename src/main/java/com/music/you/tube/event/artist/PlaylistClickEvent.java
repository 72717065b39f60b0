/*
 * An immutable event that holds the tapped playlist, set at construction and exposed only through
 * the getter.
 */
package com.music.you.tube.event.artist;

import com.music.you.tube.greendao.entity.YouTubePlaylist;

/**
 * One of an artist's playlists was tapped.
 */
public class PlaylistClickEvent {
    private final YouTubePlaylist playlist;

    public PlaylistClickEvent(YouTubePlaylist playlist) {
        this.playlist = playlist;
    }

    public YouTubePlaylist getPlaylist() {
        return playlist;
    }
}
