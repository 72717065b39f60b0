/*
 * Builds a playlist_videos request with the playlist id and the begin and end indices, and runs it
 * on the loader's background thread through ApiRequest.load. The returned JSON items become
 * YouTubeVideo objects. Each video gets a formatted duration and view count, the playlist's id,
 * the shared page end and, when a stored row exists, that row's favourite flag, so favourites
 * already show as ticked.
 */
package com.music.you.tube.loader;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

import com.music.you.tube.greendao.entity.YouTubePlaylist;
import com.music.you.tube.greendao.entity.YouTubeVideo;
import com.music.you.tube.greendao.operator.YoutubeVideoOperator;
import com.music.you.tube.net.request.ApiRequest;
import com.music.you.tube.util.Logger;
import com.music.you.tube.util.NumberFormatter;
import com.music.you.tube.util.PlaylistUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Loads the videos of a backend playlist from index begin to end (both included). Each video's
 * page end is the index the next range starts at, or 0 when the playlist has no more. A failed
 * request gives an empty list.
 */
public class PlaylistVideosLoader extends AsyncTaskLoader<List<YouTubeVideo>> {

    private final YouTubePlaylist playlist;
    private final int begin;
    private final int end;

    public PlaylistVideosLoader(Context context, YouTubePlaylist playlist, int begin, int end) {
        super(context);
        this.playlist = playlist;
        this.begin = begin;
        this.end = end;
    }

    @Override
    public List<YouTubeVideo> loadInBackground() {
        ApiRequest<List<YouTubeVideo>> request = new ApiRequest<List<YouTubeVideo>>() {
            @Override
            protected List<YouTubeVideo> parse(JSONObject json) throws JSONException {
                List<YouTubeVideo> videos = new ArrayList<>();
                List<JSONObject> items = items(json);
                // A null result from items gives an empty list, not an error.
                if (items == null) return videos;
                // With end 19 and total 50, 20 is below 50, so every video carries 20. With end 49
                // and total 50, 50 is not below 50, so every video carries 0. A missing total
                // counts as 0, which also ends paging.
                int pageEnd = end + 1 < json.optInt("total") ? end + 1 : 0;
                for (JSONObject item : items) {
                    YouTubeVideo video = new YouTubeVideo();
                    video.setId(item.getString("id"));
                    video.setTitle(item.optString("title"));
                    video.setDesc(item.optString("description"));
                    video.setThumbnailURL(item.optString("thumbnail"));
                    video.setDuration(PlaylistUtils.formatDuration(item.optString("duration")));
                    // A missing viewCount is taken as "0" before formatting.
                    video.setViewCount(NumberFormatter.formatCount(new BigInteger(item.optString("viewCount", "0"))) + " views");
                    video.setPlaylistId(playlist.getId());
                    video.setPageEnd(pageEnd);
                    // One database lookup per item, run inside parse on the background thread.
                    YouTubeVideo stored = YoutubeVideoOperator.getInstance().loadById(video.getId());
                    if (stored != null) {
                        video.setFavorite(stored.getIsFavorite());
                    }
                    videos.add(video);
                }
                return videos;
            }
        };
        request.add("playlist_videos");
        Map<String, String> params = new HashMap<>();
        params.put("id", playlist.getId());
        params.put("begin", String.valueOf(begin));
        params.put("end", String.valueOf(end));
        request.add(params);
        try {
            return request.load();
        } catch (Exception e) {
            Logger.error(e.getMessage(), e);
            // A failed request and an empty range look the same to the caller: an empty list.
            return new ArrayList<>();
        }
    }
}
