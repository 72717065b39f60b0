/*
 * Wraps one block item of the genres or radios answer, read once from JSON and immutable
 * afterwards.
 */
package com.music.you.tube.net.model;

import org.json.JSONObject;

/**
 * A backend block: a discovery genre or a radio station, whose playlists PlaylistRequest fetches
 * by id.
 */
public class Genera {

    private final String id;
    private final String title;

    public Genera(JSONObject json) {
        // Null when the item has no "id"; the title falls back to an empty string.
        id = json.optString("id", null);
        title = json.optString("title");
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public String toString() {
        // Used for logging; a missing id prints as "null".
        return id + " " + title;
    }
}
