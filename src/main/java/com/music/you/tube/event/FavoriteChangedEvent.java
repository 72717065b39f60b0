/*
 * An immutable event that carries the video and its new flag; the flag is held separately, so
 * subscribers see the value from the moment of posting.
 */
package com.music.you.tube.event;

import com.music.you.tube.greendao.entity.YouTubeVideo;

/**
 * A video's favourite box was ticked or unticked.
 */
public class FavoriteChangedEvent {
    private final YouTubeVideo video;
    private final boolean favorite;

    public FavoriteChangedEvent(YouTubeVideo video, boolean favorite) {
        this.video = video;
        this.favorite = favorite;
    }

    public YouTubeVideo getVideo() {
        return video;
    }

    public boolean isFavorite() {
        return favorite;
    }
}
