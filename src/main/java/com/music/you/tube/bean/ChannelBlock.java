/*
 * Mutable public fields with no checks; because the class is Serializable, its lists must hold
 * serializable elements for it to serialize.
 */
package com.music.you.tube.bean;

import com.music.you.tube.greendao.entity.YouTubePlaylist;

import java.io.Serializable;
import java.util.List;

/**
 * A discovery block: its genre, all its playlists, the first four for the grid, and whether its
 * playlists are loading.
 */
public class ChannelBlock implements Serializable {

    public String id;
    public String title;
    public List<YouTubePlaylist> playlists;
    public List<YouTubePlaylist> previewPlaylists;
    public boolean loading;
}
