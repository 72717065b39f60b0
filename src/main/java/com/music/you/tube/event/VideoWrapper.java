package com.music.you.tube.event;

import com.music.you.tube.greendao.entity.YouTubeVideo;

/**
 * Wraps one video, fixed at construction.
 */
public class VideoWrapper {

    private YouTubeVideo video;

    public VideoWrapper(YouTubeVideo video) {
        this.video = video;
    }

    public YouTubeVideo getVideo() {
        return video;
    }
}
