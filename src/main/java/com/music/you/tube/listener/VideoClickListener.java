/*
 * Generic in the row item, so one listener type serves several kinds of list, while favourite
 * changes always carry a YouTubeVideo.
 */
package com.music.you.tube.listener;

import com.music.you.tube.greendao.entity.YouTubeVideo;

/**
 * What a list row reports: a tap that plays its item, a favourite box ticked or unticked, and a
 * changed query.
 */
public interface VideoClickListener<T> {
    void onVideoPlay(T item, int position);

    void onVideoStateChanged(YouTubeVideo video, boolean favorite);

    void onQueryChanged(String query);
}
