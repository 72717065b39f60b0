/*
 * An immutable event that carries the tapped playlist to whichever subscriber handles the
 * selection.
 */
package com.music.you.tube.event;

import com.music.you.tube.greendao.entity.YouTubePlaylist;

/**
 * A user playlist was tapped on My music.
 */
public class PlaylistSelectedEvent {
    private final YouTubePlaylist playlist;

    public PlaylistSelectedEvent(YouTubePlaylist playlist) {
        this.playlist = playlist;
    }

    public YouTubePlaylist getPlaylist() {
        return playlist;
    }
}
