package com.music.you.tube.event2;

import com.music.you.tube.greendao.entity.YouTubeVideo;

/**
 * Carries one video, set only through the constructor.
 */
public class VideoArg {
    private YouTubeVideo video;

    public VideoArg(YouTubeVideo video) {
        this.video = video;
    }

    public YouTubeVideo getVideo() {
        return video;
    }
}
