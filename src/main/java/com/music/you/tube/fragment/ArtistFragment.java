/*
 * Builds an artist's screen from three YouTube searches on the artist's name, each shown in its
 * own list. onCreate reads the Artist from the arguments, and onCreateView builds the toolbar and
 * three adapters. initData then starts load, which runs searchPage three times on a background
 * thread and posts the results back through handler. The retry text calls load again. Favourite
 * and playing events go to the two video adapters so their rows stay current.
 */
package com.music.you.tube.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.m.mixbox.tunes.R;
import com.music.you.tube.adapter.ArtistPlaylistAdapter;
import com.music.you.tube.adapter.ArtistVideosAdapter;
import com.music.you.tube.event.FavoriteChangedEvent;
import com.music.you.tube.event.MusicChangeEvent;
import com.music.you.tube.greendao.entity.YouTubePlaylist;
import com.music.you.tube.greendao.entity.YouTubeVideo;
import com.music.you.tube.net.model.Artist;

import java.util.ArrayList;
import java.util.List;

/**
 * An artist's screen, found by searching the artist's name: albums (playlists, a tap opens the
 * YouTube playlist screen), top tracks (videos by relevance) and popular videos (by view count).
 * A video tap plays its list.
 */
public class ArtistFragment extends BaseFragment {

    /**
     * Read from the arguments in onCreate; the view code assumes it is non-null.
     */
    private Artist artist;
    private ArtistPlaylistAdapter albumsAdapter;
    private ArtistVideosAdapter topTracksAdapter;
    private ArtistVideosAdapter popularAdapter;
    private ProgressBar pbLoading;
    private TextView tvRetry;
    private View content;

    public static ArtistFragment newInstance(Artist artist) {
        ArtistFragment fragment = new ArtistFragment();
        Bundle bundle = new Bundle();
        // The key must match the one read back in onCreate.
        bundle.putSerializable("artist", artist);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        artist = (Artist) getArguments().getSerializable("artist");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_artist, container, false);
        Toolbar toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        toolbar.setTitle(artist.getName());
        toolbar.setNavigationIcon(R.mipmap.arrow_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        pbLoading = (ProgressBar) view.findViewById(R.id.progress_bar_fragment_loading);
        tvRetry = (TextView) view.findViewById(R.id.tv_fragment_text_retry);
        content = view.findViewById(R.id.artist_content);
        albumsAdapter = new ArtistPlaylistAdapter(new ArrayList<YouTubePlaylist>());
        topTracksAdapter = new ArtistVideosAdapter(new ArrayList<YouTubeVideo>());
        // Both video adapters get the artist name as keyword and differ only by their type
        // constant.
        topTracksAdapter.setType(ArtistVideosAdapter.TYPE_TOP_TRACKS);
        topTracksAdapter.setKeyword(artist.getName());
        popularAdapter = new ArtistVideosAdapter(new ArrayList<YouTubeVideo>());
        popularAdapter.setType(ArtistVideosAdapter.TYPE_POPULAR_VIDEOS);
        popularAdapter.setKeyword(artist.getName());
        setList(view, R.id.artist_albums, albumsAdapter);
        setList(view, R.id.artist_top_tracks, topTracksAdapter);
        setList(view, R.id.artist_popular_videos, popularAdapter);
        return view;
    }

    private void setList(View view, int id, RecyclerView.Adapter adapter) {
        RecyclerView recyclerView = (RecyclerView) view.findViewById(id);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        // With nested scrolling off, flings go to the enclosing scroll container rather than being
        // consumed by each list.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void initView() {
        tvRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                load();
            }
        });
    }

    @Override
    protected void initData() {
        load();
    }

    /**
     * The three searches run off the main thread; the screen shows retry only when all failed.
     */
    private void load() {
        // Each attempt shows the spinner and hides retry; the content stays as it was until
        // results arrive.
        pbLoading.setVisibility(View.VISIBLE);
        tvRetry.setVisibility(View.GONE);
        final String name = artist.getName();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // searchPage needs an array to write a next-page token into. These lists load a
                // single page, so the token is ignored and all three calls share one array.
                String[] unused = new String[1];
                // Up to ten playlists by relevance (null order) fill the albums list.
                final List<Object> albums = SearchFragment.searchPage(activity, name, "playlist", null, 10L, null, unused);
                final List<Object> topTracks = SearchFragment.searchPage(activity, name, "video", null, 10L, null, unused);
                // Same video search as the top tracks but ordered by viewCount, giving the popular
                // list.
                final List<Object> popular = SearchFragment.searchPage(activity, name, "video", "viewCount", 10L, null, unused);
                // Views and adapters are touched only on the main thread, so the results cross
                // over through handler.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        pbLoading.setVisibility(View.GONE);
                        // searchPage returns null on failure. If even one search succeeded, the
                        // failed ones show as empty lists through itemsOf.
                        if (albums == null && topTracks == null && popular == null) {
                            tvRetry.setVisibility(View.VISIBLE);
                            return;
                        }
                        content.setVisibility(View.VISIBLE);
                        albumsAdapter.setPlaylists(itemsOf(albums, YouTubePlaylist.class));
                        topTracksAdapter.setVideos(itemsOf(topTracks, YouTubeVideo.class));
                        popularAdapter.setVideos(itemsOf(popular, YouTubeVideo.class));
                    }
                });
            }
        }).start();
    }

    /**
     * Keeps only elements of the given type, in order, and turns a null list (a failed search)
     * into an empty one. For example, [video, playlist, video] with YouTubeVideo.class gives the
     * two videos.
     */
    private static <T> List<T> itemsOf(List<Object> items, Class<T> type) {
        List<T> list = new ArrayList<>();
        if (items != null) {
            for (Object item : items) {
                if (type.isInstance(item)) {
                    list.add(type.cast(item));
                }
            }
        }
        return list;
    }

    @Override
    protected void handleFavoriteEvent(FavoriteChangedEvent event) {
        // The adapters exist only after onCreateView, so earlier events are ignored. Checking one
        // is enough because all three are created together.
        if (topTracksAdapter != null) {
            topTracksAdapter.refreshVideo(event.getVideo());
            popularAdapter.refreshVideo(event.getVideo());
        }
    }

    @Override
    protected void handlePlayingEvent(MusicChangeEvent event) {
        // Same guard as above: the playing marker is only forwarded once the adapters exist.
        if (topTracksAdapter != null) {
            topTracksAdapter.setPlayingVideo(event.getVideo());
            popularAdapter.setPlayingVideo(event.getVideo());
        }
    }
}
