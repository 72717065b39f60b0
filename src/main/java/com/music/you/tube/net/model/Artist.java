package com.music.you.tube.net.model;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * An artist the backend knows for a video: name, picture and YouTube channel.
 */
public class Artist implements Serializable {

    private final String id;
    private final String name;
    private final String thumbnail;
    private final String channelId;

    public Artist(JSONObject json) {
        id = json.optString("id", null);
        name = json.optString("name");
        thumbnail = json.optString("thumbnail");
        channelId = json.optString("channelId");
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getChannelId() {
        return channelId;
    }

    @Override
    public String toString() {
        return name;
    }
}
