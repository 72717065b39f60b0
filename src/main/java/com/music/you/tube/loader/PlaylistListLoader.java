/*
 * Asks the YouTube Data API for the account's playlists, 50 per request, following the next-page
 * token until none is returned. Each result becomes a YouTubePlaylist with its title, default
 * thumbnail URL, id and item count. Any exception, whether from the network, authorisation or a
 * missing field, is logged and gives null instead of a partial list.
 */
package com.music.you.tube.loader;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

import com.google.api.services.youtube.YouTube;
import com.google.api.services.youtube.model.Playlist;
import com.google.api.services.youtube.model.PlaylistListResponse;
import com.music.you.tube.greendao.entity.YouTubePlaylist;
import com.music.you.tube.util.ApiKeyManager;
import com.music.you.tube.util.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * The playlists of the account set on CredentialHolder's credential, all pages. A failed request
 * gives null; an account without playlists gives an empty list.
 */
public class PlaylistListLoader extends AsyncTaskLoader<List<YouTubePlaylist>> {

    public PlaylistListLoader(Context context) {
        super(context);
    }

    @Override
    public List<YouTubePlaylist> loadInBackground() {
        List<YouTubePlaylist> playlists = new ArrayList<>();
        try {
            // id, snippet and contentDetails are requested because the title and thumbnail come
            // from the snippet and the item count from contentDetails.
            YouTube.Playlists.List request = CredentialHolder.getYouTube().playlists().list("id,snippet,contentDetails");
            request.setMine(true);
            request.setMaxResults(50L);
            request.setKey(ApiKeyManager.getApiKey(getContext()));
            // null asks for the first page; the same request object is reused with each new token.
            String pageToken = null;
            do {
                request.setPageToken(pageToken);
                PlaylistListResponse response = request.execute();
                for (Playlist item : response.getItems()) {
                    String thumbnail = item.getSnippet().getThumbnails() == null || item.getSnippet().getThumbnails().getDefault() == null
                            ? "" : item.getSnippet().getThumbnails().getDefault().getUrl();
                    playlists.add(new YouTubePlaylist(item.getSnippet().getTitle(), thumbnail, item.getId(),
                            item.getContentDetails().getItemCount()));
                }
                pageToken = response.getNextPageToken();
            } while (pageToken != null && !pageToken.isEmpty());
        } catch (Exception e) {
            Logger.error(e.getMessage(), e);
            return null;
        }
        return playlists;
    }
}
