/*
 * A public-field holder like ChannelBlock, but not Serializable and with no preview subset.
 */
package com.music.you.tube.bean;

import com.music.you.tube.greendao.entity.YouTubePlaylist;

import java.util.List;

/**
 * A radio block: its station, its playlists and whether they are loading.
 */
public class RadioBlock {

    public String id;
    public String title;
    public List<YouTubePlaylist> playlists;
    public boolean loading;
}
