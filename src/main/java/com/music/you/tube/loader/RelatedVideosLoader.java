/*
 * Loads, on a loader background thread, the videos of the mix seeded by one video and relabels
 * them as part of the caller's mix. PlaylistVideoLoader does the fetch synchronously; this loader
 * only rewrites each result's playlist tag and token.
 */
package com.music.you.tube.loader;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

import com.music.you.tube.greendao.entity.YouTubeVideo;

import java.util.List;

/**
 * The next videos of a mix (a playlist id containing "RD"): the first page of the mix seeded by
 * videoId, YouTube's "RD" + video id playlist. The videos keep the mix's playlistId and carry no
 * next-page token, so the queue goes on from its last video again, not by page.
 */
public class RelatedVideosLoader extends AsyncTaskLoader<List<YouTubeVideo>> {

    private String playlistId;
    private String videoId;

    public RelatedVideosLoader(Context context, String playlistId, String videoId) {
        super(context);
        this.playlistId = playlistId;
        this.videoId = videoId;
    }

    @Override
    public List<YouTubeVideo> loadInBackground() {
        // Fetches playlist "RD" + videoId, so videoId "abc" asks for "RDabc".
        List<YouTubeVideo> videos = new PlaylistVideoLoader(getContext(), "RD" + videoId, "").loadVideos();
        for (YouTubeVideo video : videos) {
            // Overwrites the fetched id with the caller's. With playlistId "RDxyz" and videoId
            // "abc", the loader fetches "RDabc" yet tags every video "RDxyz", so the videos stay
            // in the queue the caller is playing.
            video.setPlaylistId(playlistId);
            video.setNextToken("");
        }
        return videos;
    }
}
