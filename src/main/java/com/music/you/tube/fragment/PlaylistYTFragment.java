/*
 * Shows a YouTube playlist page by page, chaining NextPageLoader requests through next-page
 * tokens. onCreateView finds the views and sets up the toolbar, initView wires the adapter, scroll
 * listener and retry, and initData starts the first load. loadPage runs one loader at a time.
 * onLoadFinished appends the page and takes the next token from its last video, setting it to null
 * when the list ends. The item type set through setItemType travels in the arguments and picks the
 * adapter's view type.
 */
package com.music.you.tube.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.m.mixbox.tunes.R;
import com.music.you.tube.adapter.PlaylistAdapter;
import com.music.you.tube.event.FavoriteChangedEvent;
import com.music.you.tube.event.MusicChangeEvent;
import com.music.you.tube.greendao.entity.YouTubePlaylist;
import com.music.you.tube.greendao.entity.YouTubeVideo;
import com.music.you.tube.loader.NextPageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * A YouTube playlist's videos, one page at a time: reaching the last row loads the page of the last
 * video's next-page token. A tap plays the list (PlaylistAdapter posts VideoListPage).
 */
public class PlaylistYTFragment extends BaseFragment implements LoaderManager.LoaderCallbacks<List<YouTubeVideo>> {

    private YouTubePlaylist playlist;
    /**
     * The adapter is built on this same list and handed it again after each append.
     */
    private ArrayList<YouTubeVideo> videos = new ArrayList<>();
    private PlaylistAdapter adapter;
    private RecyclerView recyclerView;
    private ProgressBar pbLoading;
    private TextView tvRetry;
    /** Token of the page to load next: "" before the first page; null once the last page is in. */
    private String nextToken = "";
    /**
     * Set in loadPage and cleared in onLoadFinished, so scroll events cannot stack loader
     * restarts.
     */
    private boolean loading;

    public static PlaylistYTFragment newInstance(YouTubePlaylist playlist) {
        PlaylistYTFragment fragment = new PlaylistYTFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("YouTubePlaylist", playlist);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * The adapter view type (PlaylistAdapter.TYPE_DISCOVERY or TYPE_ARTIST); call before the
     * fragment is added.
     */
    public void setItemType(int itemType) {
        // Writes into the arguments bundle, so newInstance must have created it first; otherwise
        // getArguments returns null.
        getArguments().putInt("itemType", itemType);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        playlist = (YouTubePlaylist) getArguments().getSerializable("YouTubePlaylist");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_playlist_yt, container, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_playlist_content);
        pbLoading = (ProgressBar) view.findViewById(R.id.progress_bar_fragment_loading);
        tvRetry = (TextView) view.findViewById(R.id.tv_fragment_text_retry);
        Toolbar toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        toolbar.setTitle(playlist.getTitle());
        toolbar.setNavigationIcon(R.mipmap.arrow_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        return view;
    }

    @Override
    protected void initView() {
        final LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new PlaylistAdapter(videos);
        adapter.setPlaylist(playlist);
        // Defaults to TYPE_DISCOVERY when setItemType was never called.
        adapter.setViewType(getArguments().getInt("itemType", PlaylistAdapter.TYPE_DISCOVERY));
        adapter.setSourceTag(playlist.getTitle());
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                // Fires when the last row comes into view. An empty list never triggers here,
                // which leaves the first load to initData and retry.
                if (videos.size() > 0 && layoutManager.findLastVisibleItemPosition() == videos.size() - 1) {
                    loadPage();
                }
            }
        });
        tvRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadPage();
            }
        });
    }

    @Override
    protected void initData() {
        loadPage();
    }

    private void loadPage() {
        // A null token means the last page is already in, so further scrolls do nothing; the
        // initial empty token still loads the first page.
        if (loading || nextToken == null) {
            return;
        }
        loading = true;
        tvRetry.setVisibility(View.GONE);
        pbLoading.setVisibility(View.VISIBLE);
        // No args are passed because onCreateLoader reads nextToken from the field, so the field
        // must be current before the restart.
        getLoaderManager().restartLoader(0, null, this).forceLoad();
    }

    @Override
    public Loader<List<YouTubeVideo>> onCreateLoader(int id, Bundle args) {
        // The first request passes the initial empty token; later ones pass the token taken from
        // the previous page.
        return new NextPageLoader(activity, playlist.getId(), nextToken);
    }

    /**
     * An empty page means a failed request (PlaylistVideoLoader returns what it has), so the retry
     * text shows and the same page can be asked for again.
     */
    @Override
    public void onLoadFinished(Loader<List<YouTubeVideo>> loader, List<YouTubeVideo> data) {
        loading = false;
        pbLoading.setVisibility(View.GONE);
        if (data == null || data.size() == 0) {
            tvRetry.setVisibility(View.VISIBLE);
            return;
        }
        videos.addAll(data);
        adapter.setVideos(videos);
        // Only the last video's token is read. A null or empty token there ends paging, so
        // loadPage returns at once from then on.
        String token = data.get(data.size() - 1).getNextToken();
        nextToken = token == null || token.isEmpty() ? null : token;
    }

    @Override
    public void onLoaderReset(Loader<List<YouTubeVideo>> loader) {
    }

    @Override
    protected void handleFavoriteEvent(FavoriteChangedEvent event) {
        // indexOf matches by YouTubeVideo's equals. The list's own copy is updated so the
        // refreshed row shows the new state.
        int index = videos.indexOf(event.getVideo());
        if (index >= 0) {
            videos.get(index).setFavorite(event.isFavorite());
            adapter.refreshVideo(event.getVideo());
        }
    }

    @Override
    protected void handlePlayingEvent(MusicChangeEvent event) {
        // adapter exists only after initView.
        if (adapter != null) {
            adapter.setCurrentVideo(event.getVideo());
        }
    }
}
