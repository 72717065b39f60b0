package com.music.you.tube.event;

import com.music.you.tube.greendao.entity.YouTubeVideo;

/**
 * Mutable holder for a single video, which may be null.
 */
public class VideoHolder {
    private YouTubeVideo video;

    public YouTubeVideo getVideo() {
        return video;
    }

    public void setVideo(YouTubeVideo video) {
        this.video = video;
    }
}
