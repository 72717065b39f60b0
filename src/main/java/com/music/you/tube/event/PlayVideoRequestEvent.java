/*
 * Holds the requested video, fixed at construction, for the subscriber that starts its playback.
 */
package com.music.you.tube.event;

import com.music.you.tube.greendao.entity.YouTubeVideo;

/**
 * Asks the main screen to play one video.
 */
public class PlayVideoRequestEvent {

    private YouTubeVideo video;

    public PlayVideoRequestEvent(YouTubeVideo video) {
        this.video = video;
    }

    public YouTubeVideo getVideo() {
        return video;
    }
}
