/*
 * Runs YouTube Data API searches for a submitted query and pages the mixed video and playlist
 * results into the list of PlayingFragment's layout, placed under a search box. search resets the
 * state and calls loadPage, which runs searchPage on a background thread and posts the outcome to
 * showPage on the main thread. A FOOTER marker at the end of items means another page exists, and
 * reaching it loads the next page with the stored pageToken. A request counter drops answers to
 * superseded requests, and the loading flag keeps one request in flight. searchPage is static and
 * also feeds ArtistFragment.
 */
package com.music.you.tube.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.api.services.youtube.YouTube;
import com.google.api.services.youtube.model.Playlist;
import com.google.api.services.youtube.model.SearchListResponse;
import com.google.api.services.youtube.model.SearchResult;
import com.google.api.services.youtube.model.Thumbnail;
import com.google.api.services.youtube.model.ThumbnailDetails;
import com.google.api.services.youtube.model.Video;
import com.m.mixbox.tunes.R;
import com.music.you.tube.adapter.VideosAdapter;
import com.music.you.tube.event.FavoriteChangedEvent;
import com.music.you.tube.greendao.entity.YouTubePlaylist;
import com.music.you.tube.greendao.entity.YouTubeVideo;
import com.music.you.tube.greendao.operator.YoutubeVideoOperator;
import com.music.you.tube.listener.PlaylistClickListener;
import com.music.you.tube.loader.CredentialHolder;
import com.music.you.tube.util.ApiKeyManager;
import com.music.you.tube.util.Logger;
import com.music.you.tube.util.NumberFormatter;
import com.music.you.tube.util.PlaylistUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * PlayingFragment's list under a search box: a submitted query lists matching videos and playlists
 * in VideosAdapter, and reaching its load-more footer loads the next page. Video taps and favourite
 * boxes go through PlayingFragment's VideoClickListener.
 */
public class SearchFragment extends PlayingFragment {

    /** Stands in the last place of the list for VideosAdapter's footer while more pages exist. */
    private static final Object FOOTER = new Object();
    /**
     * Holds YouTubeVideo and YouTubePlaylist items plus at most one FOOTER, and the adapter is
     * built on this same list.
     */
    private List<Object> items = new ArrayList<>();
    private VideosAdapter adapter;
    private PlaylistClickListener playlistListener;
    private String query = "";
    /** Token of the page to load next: null for a query's first page. */
    private String pageToken;
    private boolean loading;
    /** Counts page requests; only the latest one's answer is shown. */
    private int requests;

    public static SearchFragment newInstance() {
        return new SearchFragment();
    }

    public void setPlaylistListener(PlaylistClickListener listener) {
        playlistListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_search, container, false);
        ViewGroup content = (ViewGroup) root.findViewById(R.id.search_content);
        // super.onCreateView builds the list screen, which is placed inside this layout's content
        // area under the search toolbar.
        content.addView(super.onCreateView(inflater, content, savedInstanceState));
        Toolbar toolbar = (Toolbar) root.findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.mipmap.arrow_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        final SearchView searchView = (SearchView) root.findViewById(R.id.search_view);
        searchView.setQueryHint(getString(R.string.search_hint));
        // Expanded from the start, so the box is open for typing.
        searchView.setIconified(false);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String text) {
                searchView.clearFocus();
                search(text.trim());
                return true;
            }

            @Override
            public boolean onQueryTextChange(String text) {
                // Returning false leaves typing to the SearchView's own handling; only a submit
                // searches.
                return false;
            }
        });
        return root;
    }

    @Override
    protected void initView() {
        super.initView();
        final LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        videosFoundListView.setLayoutManager(layoutManager);
        adapter = new VideosAdapter(activity, items);
        // showPage sets the same values later: 0 while FOOTER is in the list, 2 otherwise.
        adapter.setLoadState(2);
        adapter.setVideoClickListener(this);
        adapter.setPlaylistClickListener(playlistListener);
        videosFoundListView.setAdapter(adapter);
        videosFoundListView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                // The footer's presence means another page exists; without it, reaching the last
                // row triggers nothing.
                if (items.contains(FOOTER) && layoutManager.findLastVisibleItemPosition() == items.size() - 1) {
                    loadPage();
                }
            }
        });
        search_retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry repeats the current query with the current page token, and it is shown
                // only when the list is empty.
                loadPage();
            }
        });
    }

    /** A new query replaces the list; an empty one searches nothing. */
    private void search(String text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        query = text;
        pageToken = null;
        // Cleared so an older query still running cannot block the new one; that older answer is
        // dropped by the request counter.
        loading = false;
        items.clear();
        adapter.setLoadState(2);
        loadPage();
    }

    private void loadPage() {
        if (loading) {
            return;
        }
        loading = true;
        search_retry.setVisibility(View.GONE);
        // A later page is shown loading by the footer already in place.
        if (items.isEmpty()) {
            loadingProgressBar.setVisibility(View.VISIBLE);
        }
        // Copied now, so the thread uses this request's query and token even if search changes the
        // fields meanwhile.
        final String text = query;
        final String token = pageToken;
        // Each call takes a new number, and an answer whose number no longer equals requests is
        // ignored. For example, a query's page 2 (request 2) arriving after a new search began
        // request 3 is dropped.
        final int request = ++requests;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // searchPage writes the next page's token into this one-slot array.
                final String[] nextToken = new String[1];
                // Up to 25 results mixing videos and playlists, by relevance.
                final List<Object> page = searchPage(activity, text, "video,playlist", null, 25L, token, nextToken);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Skipped once the view is gone, so showPage never touches views that are
                        // no longer on screen.
                        if (request == requests && getView() != null) {
                            showPage(page, nextToken[0]);
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * A failed page (null) changes nothing, so a failed later page keeps its footer to be reached
     * again; an empty list shows the retry text.
     */
    private void showPage(List<Object> page, String nextToken) {
        loading = false;
        loadingProgressBar.setVisibility(View.GONE);
        if (page != null) {
            // The footer is removed before appending so that it ends up last again.
            items.remove(FOOTER);
            items.addAll(page);
            pageToken = nextToken;
            // A null or empty token marks the last page: no footer is added, so scrolling stops
            // loading.
            if (!TextUtils.isEmpty(pageToken)) {
                items.add(FOOTER);
            }
        }
        adapter.setLoadState(items.contains(FOOTER) ? 0 : 2);
        // The list is empty after a failed or empty first page, which is when the retry text
        // shows.
        search_retry.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * One page of search results in their order, videos with duration and view count (one videos
     * request) and playlists with their video count (one playlists request); nextToken[0] gets the
     * next page's token. order null is by relevance. Null on failure. Also used by ArtistFragment.
     */
    static List<Object> searchPage(Context context, String text, String type, String order, long maxResults,
                                   String token, String[] nextToken) {
        // Any failure in the API calls or in building the items lands in the catch and yields
        // null.
        try {
            YouTube youTube = CredentialHolder.getYouTube();
            String key = ApiKeyManager.getApiKey(context);
            // The search call gives only ids and snippets; duration, view count and item count
            // need the follow-up videos and playlists requests.
            YouTube.Search.List search = youTube.search().list("id,snippet");
            search.setQ(text);
            search.setType(type);
            search.setOrder(order);
            search.setMaxResults(maxResults);
            search.setPageToken(token);
            search.setKey(key);
            SearchListResponse response = search.execute();
            // Set before the follow-up requests; callers read it only when the returned page is
            // non-null.
            nextToken[0] = response.getNextPageToken();
            List<String> videoIds = new ArrayList<>();
            List<String> playlistIds = new ArrayList<>();
            for (SearchResult result : response.getItems()) {
                // Results of any other kind are skipped.
                if ("youtube#video".equals(result.getId().getKind())) {
                    videoIds.add(result.getId().getVideoId());
                } else if ("youtube#playlist".equals(result.getId().getKind())) {
                    playlistIds.add(result.getId().getPlaylistId());
                }
            }
            Map<String, Video> videos = new HashMap<>();
            // An empty id list skips its request, so a page of only playlists makes two calls in
            // total.
            if (!videoIds.isEmpty()) {
                // One batched call covers all of the page's video ids, joined by commas.
                for (Video video : youTube.videos().list("id,contentDetails,statistics")
                        .setId(TextUtils.join(",", videoIds)).setKey(key).execute().getItems()) {
                    videos.put(video.getId(), video);
                }
            }
            Map<String, Playlist> playlists = new HashMap<>();
            if (!playlistIds.isEmpty()) {
                for (Playlist playlist : youTube.playlists().list("id,contentDetails")
                        .setId(TextUtils.join(",", playlistIds)).setMaxResults(50L).setKey(key).execute().getItems()) {
                    playlists.put(playlist.getId(), playlist);
                }
            }
            List<Object> page = new ArrayList<>();
            // A second pass over the search results keeps their order, while the maps only supply
            // details.
            for (SearchResult result : response.getItems()) {
                String title = result.getSnippet().getTitle();
                String thumbnail = thumbnailUrl(result.getSnippet().getThumbnails());
                // For a playlist result the video id is null and the lookup misses. A video that
                // the videos call did not return is dropped from the page.
                Video details = videos.get(result.getId().getVideoId());
                Playlist playlist = playlists.get(result.getId().getPlaylistId());
                if (details != null) {
                    YouTubeVideo video = new YouTubeVideo(details.getId(), title, thumbnail,
                            PlaylistUtils.formatDuration(details.getContentDetails().getDuration()),
                            NumberFormatter.formatCount(details.getStatistics().getViewCount()) + " views");
                    video.setDesc(result.getSnippet().getDescription());
                    // The stored database row, when present, supplies the favourite flag, so
                    // search rows show saved favourites.
                    YouTubeVideo stored = YoutubeVideoOperator.getInstance().loadById(video.getId());
                    if (stored != null) {
                        video.setFavorite(stored.getIsFavorite());
                    }
                    page.add(video);
                } else if (playlist != null) {
                    page.add(new YouTubePlaylist(title, thumbnail, playlist.getId(),
                            playlist.getContentDetails().getItemCount()));
                }
            }
            return page;
        } catch (Exception e) {
            Logger.error(e.getMessage(), e);
            return null;
        }
    }

    /**
     * Prefers the high thumbnail and falls back to the default one; a missing set or thumbnail
     * gives an empty URL.
     */
    private static String thumbnailUrl(ThumbnailDetails thumbnails) {
        if (thumbnails == null) {
            return "";
        }
        Thumbnail thumbnail = thumbnails.getHigh() != null ? thumbnails.getHigh() : thumbnails.getDefault();
        return thumbnail == null ? "" : thumbnail.getUrl();
    }

    /** Keeps the row's own copy in step, so a rebound row shows the new state. */
    @Override
    protected void handleFavoriteEvent(FavoriteChangedEvent event) {
        for (Object item : items) {
            // Matches by equals, so every copy of the video in the list is updated; FOOTER is
            // never a YouTubeVideo, so it is passed over.
            if (item instanceof YouTubeVideo && item.equals(event.getVideo())) {
                ((YouTubeVideo) item).setFavorite(event.isFavorite());
            }
        }
    }
}
