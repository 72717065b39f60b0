/*
 * A single callback that hands the tapped playlist and its list position to the receiver.
 */
package com.music.you.tube.listener;

import com.music.you.tube.greendao.entity.YouTubePlaylist;

/**
 * A tap on a playlist row, with the row's position.
 */
public interface PlaylistClickListener {
    void onPlaylistClick(YouTubePlaylist playlist, int pos);
}
