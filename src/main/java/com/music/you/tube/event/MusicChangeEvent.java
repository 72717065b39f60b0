/*
 * Carries the video that is now playing; it is set once at construction and only read afterwards.
 */
package com.music.you.tube.event;

import com.music.you.tube.greendao.entity.YouTubeVideo;

/**
 * A new video starts playing from the queue.
 */
public class MusicChangeEvent {
    private YouTubeVideo video;

    public MusicChangeEvent(YouTubeVideo video) {
        this.video = video;
    }

    public YouTubeVideo getVideo() {
        return video;
    }
}
