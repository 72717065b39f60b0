/*
 * Keeps one row per video id with its display fields, a favourite flag with the time it was set,
 * and the time the video was last played. insert replaces a whole row and stamps a favourite with
 * the current time. update rewrites the fields and then corrects favorite_time in a second
 * statement. All reads go through query, which maps each row to a YouTubeVideo carrying its
 * favourite flag and history time; these reads feed the favourites list, the history list and
 * single lookups such as those made by PlaylistVideosLoader.
 */
package com.music.you.tube.greendao.operator;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.music.you.tube.greendao.entity.YouTubeVideo;

import java.util.ArrayList;
import java.util.List;

/**
 * Stored videos: a played one carries its history time (milliseconds, as text), a favourite one
 * its flag and the time it was ticked.
 */
public class YoutubeVideoOperator {
    private static final YoutubeVideoOperator INSTANCE = new YoutubeVideoOperator();

    public static YoutubeVideoOperator getInstance() {
        return INSTANCE;
    }

    /**
     * Null when the video is not stored.
     */
    public YouTubeVideo loadById(String id) {
        List<YouTubeVideo> videos = query("id = ?", new String[]{id}, null);
        // The id is the primary key, so at most one row can match.
        return videos.isEmpty() ? null : videos.get(0);
    }

    /**
     * Replaces any stored row of the same id.
     */
    public void insert(YouTubeVideo video) {
        ContentValues values = values(video);
        // Inserting a favourite always restamps favorite_time, even when the video was already
        // stored, which moves it to the end of getAllFavorite. A non-favourite stores NULL.
        values.put("favorite_time", video.getIsFavorite() ? System.currentTimeMillis() : null);
        MusicDbHelper.db().insertWithOnConflict("video", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void update(YouTubeVideo video) {
        SQLiteDatabase db = MusicDbHelper.db();
        // This update matches no row when the video was never stored, so such a video is not
        // written at all.
        db.update("video", values(video), "id = ?", new String[]{video.getId()});
        // A newly ticked favourite gets the time now; an unticked one loses its time.
        db.execSQL("UPDATE video SET favorite_time = CASE WHEN favorite = 0 THEN NULL"
                + " ELSE IFNULL(favorite_time, ?) END WHERE id = ?", new Object[]{System.currentTimeMillis(), video.getId()});
    }

    /**
     * Counts matching rows instead of loading one; an id that is not stored counts 0 and gives
     * false.
     */
    public boolean isFavorite(String id) {
        return DatabaseUtils.longForQuery(MusicDbHelper.db(),
                "SELECT COUNT(*) FROM video WHERE id = ? AND favorite = 1", new String[]{id}) > 0;
    }

    /**
     * In the order they were ticked, so the last one is the latest favourite.
     */
    public List<YouTubeVideo> getAllFavorite() {
        // Ascending favorite_time. A video that is unticked and ticked again moves to the end,
        // because update clears its time and then gives it the current one.
        return query("favorite = 1", null, "favorite_time");
    }

    /**
     * The played videos, newest first.
     */
    public List<YouTubeVideo> getAllHistoryRecords() {
        // history_time is text, so it is cast to an integer before sorting. Compared as text,
        // '9000' would come before '10000' in descending order; compared as numbers, it comes
        // after.
        return query("history_time IS NOT NULL", null, "CAST(history_time AS INTEGER) DESC");
    }

    /**
     * Shared by insert and update; favorite_time is left out so each of them can set it in its own
     * way.
     */
    private static ContentValues values(YouTubeVideo video) {
        ContentValues values = new ContentValues();
        values.put("id", video.getId());
        values.put("title", video.getTitle());
        values.put("thumbnail_url", video.getThumbnailURL());
        values.put("duration", video.getDuration());
        values.put("view_count", video.getViewCount());
        values.put("description", video.getDesc());
        values.put("favorite", video.getIsFavorite() ? 1 : 0);
        // A null history time stores NULL, which keeps the video out of getAllHistoryRecords.
        values.put("history_time", video.getHistoryTime());
        return values;
    }

    /**
     * selection and args reach SQLite as a parameterised WHERE clause; a null orderBy leaves the
     * order to SQLite.
     */
    private static List<YouTubeVideo> query(String selection, String[] args, String orderBy) {
        List<YouTubeVideo> videos = new ArrayList<>();
        Cursor c = MusicDbHelper.db().query("video", new String[]{"id", "title", "thumbnail_url", "duration",
                "view_count", "description", "favorite", "history_time"}, selection, args, null, null, orderBy);
        try {
            while (c.moveToNext()) {
                // favorite becomes a boolean by comparing with 1, and history_time stays text, as
                // stored.
                videos.add(new YouTubeVideo(c.getString(0), c.getString(1), c.getString(2), c.getString(3),
                        c.getString(4), c.getString(5), c.getInt(6) == 1, c.getString(7)));
            }
        } finally {
            c.close();
        }
        return videos;
    }
}
