/*
 * Walks each chosen playlist page by page through PlaylistVideoLoader on a background thread.
 * Every video is written into playlist_video through PlayListVideoOperator, whose
 * ignore-on-conflict insert skips videos already stored.
 */
package com.music.you.tube.loader;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

import com.music.you.tube.greendao.entity.YouTubeVideo;
import com.music.you.tube.greendao.operator.PlayListVideoOperator;

import java.util.ArrayList;
import java.util.List;

/**
 * Stores every video of the chosen YouTube playlists, page after page, under their playlist ids
 * for My music. Returns the ids of the playlists that got videos.
 */
public class PlaylistImportLoader extends AsyncTaskLoader<List<String>> {

    private List<String> playlistIds;

    public PlaylistImportLoader(Context context, List<String> playlistIds) {
        super(context);
        this.playlistIds = playlistIds;
    }

    @Override
    public List<String> loadInBackground() {
        List<String> stored = new ArrayList<>();
        for (String playlistId : playlistIds) {
            String pageToken = "";
            do {
                // PlaylistVideoLoader sets each video's playlistId, which insert stores it under.
                List<YouTubeVideo> videos = new PlaylistVideoLoader(getContext(), playlistId, pageToken).loadVideos();
                for (YouTubeVideo video : videos) {
                    PlayListVideoOperator.getInstance().insert(video);
                }
                // A playlist is recorded once, on its first non-empty page; a playlist whose pages
                // are all empty stays out of the result.
                if (videos.size() > 0 && !stored.contains(playlistId)) {
                    stored.add(playlistId);
                }
                // The next token is read from the last video of the page. An empty page, or a null
                // or empty token, ends this playlist, and the next id starts again from "".
                pageToken = videos.size() > 0 ? videos.get(videos.size() - 1).getNextToken() : "";
            } while (pageToken != null && !pageToken.isEmpty());
        }
        return stored;
    }
}
