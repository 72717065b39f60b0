/*
 * A background loader that fetches one page of a playlist by passing its playlist id and page
 * token to PlaylistVideoLoader.loadVideos, and returns that list unchanged. It overrides only
 * loadInBackground.
 */
package com.music.you.tube.loader;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

import com.music.you.tube.greendao.entity.YouTubeVideo;

import java.util.List;

/**
 * One page of a YouTube playlist, the one nextToken points at ("" for the first). Each video carries
 * the token of the page after it. Started with forceLoad.
 */
public class NextPageLoader extends AsyncTaskLoader<List<YouTubeVideo>> {

    private String playlistId;
    private String nextToken;

    public NextPageLoader(Context context, String playlistId, String nextToken) {
        super(context);
        this.playlistId = playlistId;
        this.nextToken = nextToken;
    }

    @Override
    public List<YouTubeVideo> loadInBackground() {
        return new PlaylistVideoLoader(getContext(), playlistId, nextToken).loadVideos();
    }
}
