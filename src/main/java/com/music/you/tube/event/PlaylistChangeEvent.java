/*
 * Always carries a list: the single-playlist constructor wraps its argument in a one-element list,
 * so subscribers handle both cases the same way.
 */
package com.music.you.tube.event;

import com.music.you.tube.greendao.entity.YouTubePlaylist;

import java.util.Collections;
import java.util.List;

/**
 * The stored user playlists changed: these were imported, or this one was deleted or had a video
 * added.
 */
public class PlaylistChangeEvent {
    private final List<YouTubePlaylist> playlists;

    public PlaylistChangeEvent(List<YouTubePlaylist> playlists) {
        this.playlists = playlists;
    }

    public PlaylistChangeEvent(YouTubePlaylist playlist) {
        // Collections.singletonList is immutable, so subscribers cannot add to or remove from this
        // list.
        this(Collections.singletonList(playlist));
    }

    public List<YouTubePlaylist> getPlaylists() {
        return playlists;
    }
}
