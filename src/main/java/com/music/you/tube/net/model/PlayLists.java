/*
 * Parses one playlist item of PlaylistRequest's answer into immutable fields, with its thumbnail
 * URL nested in a small holder.
 */
package com.music.you.tube.net.model;

import org.json.JSONObject;

/**
 * A playlist of a block, as the backend lists it: id, title, video count and thumbnails.
 */
public class PlayLists {

    private final String id;
    private final String title;
    private final long videoNum;
    private final Thumbnails thumbnails;

    public PlayLists(JSONObject json) {
        id = json.optString("id", null);
        title = json.optString("title");
        // A missing or non-numeric count reads as 0.
        videoNum = json.optLong("videoNum");
        JSONObject thumbs = json.optJSONObject("thumbnails");
        // No "thumbnails" object gives a null holder. An object without "default" gives a holder
        // whose URL is null, so callers must check both.
        thumbnails = thumbs == null ? null : new Thumbnails(thumbs.optString("default", null));
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public long getVideoNum() {
        return videoNum;
    }

    public Thumbnails getThumbnails() {
        return thumbnails;
    }

    @Override
    public String toString() {
        // For example, id "P1", title "Chill" and 25 videos give "P1 Chill (25)".
        return id + " " + title + " (" + videoNum + ")";
    }

    public static class Thumbnails {

        private final String defaultThumbnail;

        /**
         * Package-private, so it is only built by the enclosing constructor from JSON.
         */
        Thumbnails(String defaultThumbnail) {
            this.defaultThumbnail = defaultThumbnail;
        }

        public String getDefaultThumbnail() {
            return defaultThumbnail;
        }
    }
}
