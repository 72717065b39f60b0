/*
 * Stores playlist rows, each with a title, a thumbnail, a video count and a flag for whether the
 * user made it, and reads them back in storage order. insertList wraps many inserts in one
 * transaction, while a lone insert runs outside one. Deleting a playlist here touches only the
 * playlist table; its rows in playlist_video are left to PlayListVideoOperator.deleteByPlaylistId.
 */
package com.music.you.tube.greendao.operator;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.music.you.tube.greendao.entity.YouTubePlaylist;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's playlists: imported ones and ones created by name. Their videos are kept by
 * PlayListVideoOperator.
 */
public class YoutubePlayListOperator {
    private static final YoutubePlayListOperator INSTANCE = new YoutubePlayListOperator();

    public static YoutubePlayListOperator getInstance() {
        return INSTANCE;
    }

    /**
     * A playlist already stored under the same id is replaced.
     */
    public void insert(YouTubePlaylist playlist) {
        ContentValues values = new ContentValues();
        values.put("id", playlist.getId());
        values.put("title", playlist.getTitle());
        values.put("thumbnail_url", playlist.getThumbnailURL());
        values.put("number_of_videos", playlist.getNumberOfVideos());
        // The boolean is stored as 1 or 0, and loadAll turns it back into a boolean by comparing
        // with 1.
        values.put("user_created", playlist.getIsFromUserCreated() ? 1 : 0);
        // CONFLICT_REPLACE deletes the old row and inserts a new one. A replaced playlist
        // therefore gets a new rowid and moves to the end of loadAll's order.
        MusicDbHelper.db().insertWithOnConflict("playlist", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void insertList(List<YouTubePlaylist> playlists) {
        SQLiteDatabase db = MusicDbHelper.db();
        // insert fetches the same database through db() and so joins this transaction. If any
        // insert throws, setTransactionSuccessful is never reached and every playlist of the list
        // is rolled back.
        db.beginTransaction();
        try {
            for (YouTubePlaylist playlist : playlists) {
                insert(playlist);
            }
            db.setTransactionSuccessful();
        } finally {
            // endTransaction commits only when setTransactionSuccessful has run; an empty list
            // commits nothing.
            db.endTransaction();
        }
    }

    /**
     * In the order they were stored.
     */
    public List<YouTubePlaylist> loadAll() {
        List<YouTubePlaylist> playlists = new ArrayList<>();
        Cursor c = MusicDbHelper.db().query("playlist", new String[]{"id", "title", "thumbnail_url",
                "number_of_videos", "user_created"}, null, null, null, null, "rowid");
        try {
            while (c.moveToNext()) {
                // number_of_videos, column 3, is not passed to the constructor; it is set
                // afterwards as a long.
                YouTubePlaylist playlist = new YouTubePlaylist(c.getString(0), c.getString(1), c.getString(2), c.getInt(4) == 1);
                playlist.setNumberOfVideos(c.getLong(3));
                playlists.add(playlist);
            }
        } finally {
            c.close();
        }
        return playlists;
    }

    public void delete(YouTubePlaylist playlist) {
        MusicDbHelper.db().delete("playlist", "id = ?", new String[]{playlist.getId()});
    }
}
