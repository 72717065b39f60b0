/*
 * Wraps a list of playlists in one object; the getter returns the very list reference the
 * constructor received.
 */
package com.music.you.tube.event.download;

import com.music.you.tube.greendao.entity.YouTubePlaylist;

import java.util.List;

public class PlaylistListHolder {
    List<YouTubePlaylist> playlists;

    public PlaylistListHolder(List<YouTubePlaylist> playlists) {
        this.playlists = playlists;
    }

    public List<YouTubePlaylist> getPlaylists() {
        return playlists;
    }
}
