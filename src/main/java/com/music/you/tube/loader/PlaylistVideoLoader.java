/*
 * Loads one page of a YouTube playlist as app video objects through the YouTube Data API client. A
 * first call lists up to 49 items starting from the stored page token, and a second call fetches
 * duration and view count for those videos; the two replies are joined by video id. Each video
 * gets the next page token and its locally stored favorite flag. Any exception stops the load, and
 * whatever videos were built so far are returned.
 */
package com.music.you.tube.loader;

import android.content.Context;

import com.google.api.services.youtube.YouTube;
import com.google.api.services.youtube.model.PlaylistItem;
import com.google.api.services.youtube.model.PlaylistItemListResponse;
import com.google.api.services.youtube.model.Video;
import com.music.you.tube.greendao.entity.YouTubeVideo;
import com.music.you.tube.greendao.operator.YoutubeVideoOperator;
import com.music.you.tube.util.ApiKeyManager;
import com.music.you.tube.util.Logger;
import com.music.you.tube.util.NumberFormatter;
import com.music.you.tube.util.PlaylistUtils;

import java.util.ArrayList;
import java.util.List;

public class PlaylistVideoLoader {

    private String playlistId;
    /**
     * This is the starting token for the load, and loadVideos replaces it with the next token. It
     * becomes an empty string when there is no next token or when the next one equals the current
     * one.
     */
    private String pageToken;
    /**
     * Taken from CredentialHolder when the loader is constructed.
     */
    private YouTube youTube = CredentialHolder.getYouTube();
    private Context context;

    public PlaylistVideoLoader(Context context, String playlistId, String pageToken) {
        this.playlistId = playlistId;
        this.pageToken = pageToken;
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    /**
     * Both execute calls block the calling thread until the API replies.
     */
    public List<YouTubeVideo> loadVideos() {
        ArrayList<YouTubeVideo> videos = new ArrayList<>();
        try {
            List<PlaylistItem> items = new ArrayList<>();
            YouTube.PlaylistItems.List playlistItemsRequest = youTube.playlistItems().list("id,contentDetails,snippet");
            playlistItemsRequest.setPlaylistId(playlistId);
            // Limits the reply to the snippet and content fields read below, plus the paging data.
            playlistItemsRequest.setFields("items(contentDetails/videoId,snippet/title,snippet/description,snippet/thumbnails/default/url,snippet/publishedAt),nextPageToken,pageInfo");
            playlistItemsRequest.setKey(ApiKeyManager.getApiKey(getContext()));
            playlistItemsRequest.setPrettyPrint(true);
            playlistItemsRequest.setMaxResults(49L);
            playlistItemsRequest.setPageToken(this.pageToken);
            PlaylistItemListResponse playlistItemsResponse = playlistItemsRequest.execute();
            items.addAll(playlistItemsResponse.getItems());
            // A next token that equals the current one counts as the end, so the same page is not
            // handed on as a new one.
            if (playlistItemsResponse.getNextPageToken() != null && !this.pageToken.equals(playlistItemsResponse.getNextPageToken())) {
                this.pageToken = playlistItemsResponse.getNextPageToken();
            } else {
                this.pageToken = "";
            }

            // fetch duration and view count for the playlist items
            YouTube.Videos.List videosRequest = youTube.videos().list("id,contentDetails,statistics");
            videosRequest.setKey(ApiKeyManager.getApiKey(getContext()));
            // The ids of all listed items go into this one details request.
            videosRequest.setId(PlaylistUtils.joinVideoIds(items));
            List<Video> details = videosRequest.execute().getItems();
            // Output keeps playlist order. For each item the details are scanned for a matching
            // id, and the first match builds one video and then breaks. Items with no matching
            // detail are left out, and with 49 items there are at most 49 × 49 comparisons.
            for (int i = 0; i < items.size(); i++) {
                for (Video detail : details) {
                    if (!detail.getId().equals(items.get(i).getContentDetails().getVideoId())) {
                        continue;
                    }
                    YouTubeVideo video = new YouTubeVideo();
                    // Every video from this page carries the same token, the one already computed
                    // for the following page.
                    video.setNextToken(pageToken);
                    video.setTitle(items.get(i).getSnippet().getTitle());
                    video.setDesc(items.get(i).getSnippet().getDescription());
                    // Uses the high thumbnail if present, otherwise the default one; if neither
                    // exists the url stays unset.
                    if (items.get(i).getSnippet().getThumbnails() != null) {
                        if (items.get(i).getSnippet().getThumbnails().getHigh() != null)
                            video.setThumbnailURL(items.get(i).getSnippet().getThumbnails().getHigh().getUrl());
                        else if (items.get(i).getSnippet().getThumbnails().getDefault() != null)
                            video.setThumbnailURL(items.get(i).getSnippet().getThumbnails().getDefault().getUrl());
                    }
                    video.setId(items.get(i).getContentDetails().getVideoId());

                    // check item has been a favorite or not.
                    YouTubeVideo result = YoutubeVideoOperator.getInstance().loadById(video.getId());
                    // A video with no stored record keeps YouTubeVideo's own default favorite
                    // value.
                    if (result != null) {
                        video.setFavorite(result.getIsFavorite());
                    }
                    // The formatted count gets " views" appended, and the duration string comes
                    // from PlaylistUtils.formatDuration.
                    video.setViewCount(NumberFormatter.formatCount(detail.getStatistics().getViewCount()) + " views");
                    video.setDuration(PlaylistUtils.formatDuration(detail.getContentDetails().getDuration()));
                    video.setPlaylistId(playlistId);
                    videos.add(video);
                    break;
                }

            }
        } catch (Exception e) {
            Logger.error(e.getMessage(), e);
        }
        return videos;
    }
}
