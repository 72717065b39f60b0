/*
 * Writes and reads the playlist_video table, which keeps a copy of each video's display fields
 * under a playlist id. Rows come in through insert, come back ordered by rowid so the first added
 * is listed first, and are removed all at once for a playlist. Every call fetches the database
 * from MusicDbHelper.db(), and the class holds no state beyond its single instance.
 */
package com.music.you.tube.greendao.operator;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.music.you.tube.greendao.entity.YouTubeVideo;

import java.util.ArrayList;
import java.util.List;

/**
 * The videos of each user playlist, a video at most once per playlist, in the order they were
 * added.
 */
public class PlayListVideoOperator {
    private static final PlayListVideoOperator INSTANCE = new PlayListVideoOperator();

    public static PlayListVideoOperator getInstance() {
        return INSTANCE;
    }

    /**
     * Stores the video in the playlist named by its playlistId. False when it is there already.
     */
    public boolean insert(YouTubeVideo video) {
        ContentValues values = new ContentValues();
        values.put("playlist_id", video.getPlaylistId());
        values.put("video_id", video.getId());
        values.put("title", video.getTitle());
        values.put("thumbnail_url", video.getThumbnailURL());
        values.put("duration", video.getDuration());
        values.put("view_count", video.getViewCount());
        values.put("description", video.getDesc());
        // With CONFLICT_IGNORE, insertWithOnConflict returns -1 when the (playlist_id, video_id)
        // key already exists, and the earlier row keeps its place. For example, adding video v to
        // playlist p twice gives true, then false.
        return MusicDbHelper.db().insertWithOnConflict("playlist_video", null, values, SQLiteDatabase.CONFLICT_IGNORE) != -1;
    }

    public List<YouTubeVideo> loadByPlaylistId(String playlistId) {
        List<YouTubeVideo> videos = new ArrayList<>();
        // Sorted by rowid, which SQLite gives new rows in increasing order, so videos come back in
        // the order they were added.
        Cursor c = MusicDbHelper.db().query("playlist_video", new String[]{"video_id", "title", "thumbnail_url",
                "duration", "view_count", "description"}, "playlist_id = ?", new String[]{playlistId}, null, null, "rowid");
        try {
            while (c.moveToNext()) {
                // The first five columns go to the constructor; the description and the playlist
                // id are set afterwards.
                YouTubeVideo video = new YouTubeVideo(c.getString(0), c.getString(1), c.getString(2), c.getString(3), c.getString(4));
                video.setDesc(c.getString(5));
                video.setPlaylistId(playlistId);
                videos.add(video);
            }
        } finally {
            // Closing in finally frees the cursor even when reading a row throws.
            c.close();
        }
        return videos;
    }

    public void deleteByPlaylistId(String playlistId) {
        // Only the video rows are removed here; the playlist's own row is deleted through
        // YoutubePlayListOperator.delete.
        MusicDbHelper.db().delete("playlist_video", "playlist_id = ?", new String[]{playlistId});
    }
}
