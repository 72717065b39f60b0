/*
 * The fields are package-visible, so classes in this package can change the reason and videoId
 * after construction; other classes can only read them.
 */
package com.music.you.tube.event;

/**
 * A player error: its reason and the id of the video that failed, both allowed to be null.
 */
public class PlayerErrorEvent {
    String reason;
    String videoId;

    public PlayerErrorEvent(String reason, String videoId) {
        this.reason = reason;
        this.videoId = videoId;
    }

    public String getVideoId() {
        return videoId;
    }

    public String getReason() {
        return reason;
    }
}
