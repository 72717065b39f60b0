/*
 * Serializable value object for a playlist: id, title, thumbnail URL, video count, a nextToken
 * string and a flag for user-created lists. It is passed inside fragment argument bundles, as in
 * UserListFragment.newInstance, which needs Serializable. The three constructors fill different
 * subsets of fields, and the accessors are plain reads and writes.
 */
package com.music.you.tube.greendao.entity;

import java.io.Serializable;

public class YouTubePlaylist implements Serializable {
    /**
     * A fixed UID keeps existing serialized instances readable after compatible field changes.
     * Changing it makes older data fail to deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = 2L;
    private String id;
    private String title;
    private long numberOfVideos;
    private String thumbnailURL;
    private String nextToken;
    private boolean isFromUserCreated = false;

    /**
     * Text fields start as empty strings so their getters do not return null, while nextToken is
     * left null.
     */
    public YouTubePlaylist() {
        this.title = "";
        this.thumbnailURL = "";
        this.id = "";
        this.numberOfVideos = 0;
    }

    public YouTubePlaylist(String title, String thumbnailURL, String id, long numberOfVideos) {
        this.title = title;
        this.thumbnailURL = thumbnailURL;
        this.id = id;
        this.numberOfVideos = numberOfVideos;
    }

    /**
     * This constructor leaves numberOfVideos at 0 and nextToken null, unlike the four-argument
     * one, which leaves isFromUserCreated false.
     */
    public YouTubePlaylist(String id, String name, String thumbnail, boolean isFromUserCreated) {
        this.id = id;
        this.title = name;
        this.thumbnailURL = thumbnail;
        this.isFromUserCreated = isFromUserCreated;
    }

    public String getId() {
        return this.id;
    }

    public boolean getIsFromUserCreated() {
        return this.isFromUserCreated;
    }

    public String getNextToken() {
        return this.nextToken;
    }

    public long getNumberOfVideos() {
        return this.numberOfVideos;
    }

    public String getThumbnailURL() {
        return this.thumbnailURL;
    }

    public String getTitle() {
        return this.title;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIsFromUserCreated(boolean isFromUserCreated) {
        this.isFromUserCreated = isFromUserCreated;
    }

    public void setNextToken(String nextToken) {
        this.nextToken = nextToken;
    }

    public void setNumberOfVideos(long numberOfVideos) {
        this.numberOfVideos = numberOfVideos;
    }

    public void setThumbnailURL(String thumbnailURL) {
        this.thumbnailURL = thumbnailURL;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String toString() {
        // nextToken and isFromUserCreated are not included in the output.
        return "YouTubePlaylist {id='" + this.id + '\'' + ", title='" + this.title + '\'' + ", number of videos=" + this.numberOfVideos + ", thumbnailURL=" + this.thumbnailURL + '}';
    }
}
