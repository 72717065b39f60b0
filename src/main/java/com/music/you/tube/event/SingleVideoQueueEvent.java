/*
 * A mutable event, built empty and filled through setVideo before it is posted; getVideo returns
 * null if setVideo was never called.
 */
package com.music.you.tube.event;

import com.music.you.tube.greendao.entity.YouTubeVideo;

/**
 * Asks the player screen to replace its queue with this one video, which may be null.
 */
public class SingleVideoQueueEvent {
    private YouTubeVideo video;

    public YouTubeVideo getVideo() {
        return video;
    }

    public void setVideo(YouTubeVideo video) {
        this.video = video;
    }
}
