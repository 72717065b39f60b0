/*
 * Serializable value object for one video. Display fields are kept as strings, alongside a
 * favorite flag, paging data (nextToken, pageEnd), a history time and the owning playlist id.
 * Equality depends only on id, so two instances with the same id but different titles or favorite
 * flags compare equal. Favorite state has two sources: getIsFavorite returns the stored field,
 * while isFavorite asks YoutubeVideoOperator by id on every call.
 */
package com.music.you.tube.greendao.entity;

import com.music.you.tube.greendao.operator.YoutubeVideoOperator;

import java.io.Serializable;

public class YouTubeVideo implements Serializable {
    private static final long serialVersionUID = 1L;
    private String id;
    private String title;
    private String thumbnailURL;
    private String duration;
    private String viewCount;
    private String desc;
    private String nextToken;
    private boolean isFavorite;
    private int pageEnd;
    private String historyTime;
    /**
     * desc, nextToken, historyTime and playlistId stay null, isFavorite stays false and pageEnd
     * stays 0.
     */
    public YouTubeVideo() {
        this.id = "";
        this.title = "";
        this.thumbnailURL = "";
        this.duration = "";
        this.viewCount = "";
    }

    /**
     * Only five fields are copied. A copy of a favorite video with a playlistId has isFavorite
     * false and a null playlistId, though it still equals the source because the ids match.
     */
    public YouTubeVideo(YouTubeVideo video) {
        this.id = video.id;
        this.title = video.title;
        this.thumbnailURL = video.thumbnailURL;
        this.duration = video.duration;
        this.viewCount = video.viewCount;
    }

    public YouTubeVideo(String id, String title, String thumbnailURL, String duration, String viewCount) {
        this.id = id;
        this.title = title;
        this.thumbnailURL = thumbnailURL;
        this.duration = duration;
        this.viewCount = viewCount;
    }

    /**
     * playlistId, nextToken and pageEnd are not set here and keep their defaults.
     */
    public YouTubeVideo(String id, String title, String thumbnailURL, String duration, String viewCount, String desc, boolean isFavorite, String historyTime) {
        this.id = id;
        this.title = title;
        this.thumbnailURL = thumbnailURL;
        this.duration = duration;
        this.viewCount = viewCount;
        this.desc = desc;
        this.isFavorite = isFavorite;
        this.historyTime = historyTime;
    }
    /**
     * Declared among the methods, this is still an ordinary instance field that is serialized and
     * printed by toString.
     */
    private String playlistId;
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Comparing getClass means a subclass instance never equals a plain YouTubeVideo, even
        // when the ids match.
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        YouTubeVideo that = (YouTubeVideo) obj;
        // Ids "a" and "a" are equal, while null and "a" are not; a null id only equals another
        // null id.
        if (this.id != null) {
            return this.id.equals(that.id);
        }
        return that.id == null;
    }

    public String getDesc() {
        return this.desc;
    }

    public String getDuration() {
        return this.duration;
    }

    public String getHistoryTime() {
        return this.historyTime;
    }

    public String getId() {
        return this.id;
    }

    public boolean getIsFavorite() {
        return this.isFavorite;
    }

    public String getNextToken() {
        return this.nextToken;
    }

    public int getPageEnd() {
        return this.pageEnd;
    }

    public String getPlaylistId() {
        return this.playlistId;
    }

    public String getThumbnailURL() {
        return this.thumbnailURL;
    }

    public String getTitle() {
        return this.title;
    }

    public String getViewCount() {
        return this.viewCount;
    }

    /**
     * This ignores the isFavorite field, so setFavorite and setIsFavorite have no effect on its
     * result; the answer comes from the operator's lookup of this.id.
     */
    public boolean isFavorite() {
        return YoutubeVideoOperator.getInstance().isFavorite(this.id);
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    /**
     * setFavorite and setIsFavorite both write the same field.
     */
    public void setFavorite(boolean isFavorite) {
        this.isFavorite = isFavorite;
    }

    public void setHistoryTime(String historyTime) {
        this.historyTime = historyTime;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIsFavorite(boolean isFavorite) {
        this.isFavorite = isFavorite;
    }

    public void setNextToken(String nextToken) {
        this.nextToken = nextToken;
    }

    public void setPageEnd(int pageEnd) {
        this.pageEnd = pageEnd;
    }

    public void setPlaylistId(String playlistId) {
        this.playlistId = playlistId;
    }

    public void setThumbnailURL(String thumbnailURL) {
        this.thumbnailURL = thumbnailURL;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setViewCount(String viewCount) {
        this.viewCount = viewCount;
    }

    @Override
    public String toString() {
        // Every field except pageEnd is printed.
        return "YouTubeVideo{id='" + this.id + '\'' + ", title='" + this.title + '\'' + ", thumbnailURL='" + this.thumbnailURL + '\'' + ", duration='" + this.duration + '\'' + ", viewCount='" + this.viewCount + '\'' + ", desc='" + this.desc + '\'' + ", nextToken='" + this.nextToken + '\'' + ", isFavorite=" + this.isFavorite + ", historyTime=" + this.historyTime + ", playlistId=" + this.playlistId + '}';
    }
}
