/*
 * Carries a list of videos together with a position in that list, plus optionally the playlist
 * they came from. The values are set only in the constructors and read through getters. When the
 * two-argument constructor is used, getPlaylist returns null.
 */
package com.music.you.tube.event;

import com.music.you.tube.greendao.entity.YouTubePlaylist;
import com.music.you.tube.greendao.entity.YouTubeVideo;

import java.util.ArrayList;

public class VideoListPage {

    private ArrayList<YouTubeVideo> videos;
    private int position;
    private YouTubePlaylist playlist;

    public VideoListPage(ArrayList<YouTubeVideo> videos, int position) {
        this.videos = videos;
        this.position = position;
    }

    public VideoListPage(ArrayList<YouTubeVideo> videos, int position, YouTubePlaylist playlist) {
        this.videos = videos;
        this.position = position;
        this.playlist = playlist;
    }

    public ArrayList<YouTubeVideo> getVideos() {
        return videos;
    }

    public int getPosition() {
        return position;
    }

    public YouTubePlaylist getPlaylist() {
        return playlist;
    }
}
