/*
 * Holds one artist item parsed from the backend's JSON; it is Serializable so it can travel in an
 * Intent or Bundle.
 */
package com.music.you.tube.net.model;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * An artist the backend knows for a video.
 */
public class Artist implements Serializable {

    private final String id;
    private final String name;

    public Artist(JSONObject json) {
        // A missing "id" stays null, while a missing "name" becomes an empty string.
        id = json.optString("id", null);
        name = json.optString("name");
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }
}
