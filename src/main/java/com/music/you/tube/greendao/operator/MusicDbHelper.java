/*
 * Opens one SQLite database at version 1 and creates its three tables the first time it is opened.
 * The video rows are keyed by video id, the playlist rows by playlist id, and the playlist_video
 * rows by the pair of playlist id and video id. The operators in this package reach the database
 * only through db(), which hands back a writable handle on every call.
 */
package com.music.you.tube.greendao.operator;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.music.you.tube.YTApplication;

/**
 * The local store behind the operators: stored videos (history time, favourite flag), the user's
 * playlists and the videos added to each. The schema is created here.
 */
class MusicDbHelper extends SQLiteOpenHelper {
    private static MusicDbHelper instance;
    /**
     * Kept so db() can tell whether the current application context is still the one this helper
     * was built with.
     */
    private final Context context;

    private MusicDbHelper(Context context) {
        super(context, "music.db", null, 1);
        this.context = context;
    }

    /**
     * One helper per application context, so a new application (as under tests) gets its own.
     */
    static synchronized SQLiteDatabase db() {
        Context context = YTApplication.getContext();
        // A different context object means a fresh helper for that context; the earlier instance
        // is simply dropped from the field.
        if (instance == null || instance.context != context) {
            instance = new MusicDbHelper(context);
        }
        // The first getWritableDatabase call on a new helper creates the file and runs onCreate.
        // The method is synchronized so two threads cannot build two helpers at once.
        return instance.getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE video (id TEXT PRIMARY KEY, title TEXT, thumbnail_url TEXT, duration TEXT,"
                + " view_count TEXT, description TEXT, favorite INTEGER NOT NULL DEFAULT 0, favorite_time INTEGER,"
                + " history_time TEXT)");
        db.execSQL("CREATE TABLE playlist (id TEXT PRIMARY KEY, title TEXT, thumbnail_url TEXT,"
                + " number_of_videos INTEGER NOT NULL DEFAULT 0, user_created INTEGER NOT NULL DEFAULT 0)");
        // This composite key is what lets PlayListVideoOperator.insert ignore a second copy of the
        // same video in the same playlist.
        db.execSQL("CREATE TABLE playlist_video (playlist_id TEXT NOT NULL, video_id TEXT NOT NULL, title TEXT,"
                + " thumbnail_url TEXT, duration TEXT, view_count TEXT, description TEXT,"
                + " PRIMARY KEY (playlist_id, video_id))");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
