/*
 * Shows a playlist's videos by asking PlaylistVideosLoader for index ranges of PAGE_SIZE and
 * appending each result to one list shown by PlaylistAdapter. loadRange starts the loader with a
 * begin index, and onCreateLoader turns that into the inclusive range begin to begin+49.
 * onLoadFinished appends the result and refreshes the adapter. The loading flag keeps one request
 * in flight. Scrolling to the last row asks for the range starting at the last video's page end,
 * and a page end of 0 stops further loading.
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
import android.widget.TextView;

import com.m.mixbox.tunes.R;
import com.music.you.tube.adapter.PlaylistAdapter;
import com.music.you.tube.event.MusicChangeEvent;
import com.music.you.tube.greendao.entity.YouTubePlaylist;
import com.music.you.tube.greendao.entity.YouTubeVideo;
import com.music.you.tube.loader.PlaylistVideosLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * The videos of a backend playlist, numbered, with the playing one marked. Pages of 50 are loaded
 * by index range; scrolling to the last row asks for the range after the last video's page end.
 */
public class PlaylistFragment extends BaseFragment implements LoaderManager.LoaderCallbacks<List<YouTubeVideo>> {

    private static final int PAGE_SIZE = 50;

    private YouTubePlaylist playlist;
    /**
     * Final, and kept while the view is recreated, so a rebuilt view shows the kept videos instead
     * of loading them again.
     */
    private final List<YouTubeVideo> videos = new ArrayList<>();
    private PlaylistAdapter adapter;
    private View pbLoading;
    private TextView tvRetry;
    /**
     * True from loadRange until onLoadFinished, so repeated scroll events cannot restart the
     * loader while a range is loading.
     */
    private boolean loading = false;

    public static PlaylistFragment newInstance(YouTubePlaylist playlist) {
        PlaylistFragment fragment = new PlaylistFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("YouTubePlaylist", playlist);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        playlist = (YouTubePlaylist) getArguments().getSerializable("YouTubePlaylist");
    }

    @Override
    protected void initView() {
        View view = getView();
        Toolbar toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        toolbar.setTitle(playlist.getTitle());
        toolbar.setNavigationIcon(R.mipmap.arrow_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        pbLoading = view.findViewById(R.id.progress_bar_fragment_loading);
        tvRetry = (TextView) view.findViewById(R.id.tv_fragment_text_retry);
        tvRetry.setText(R.string.load_failed_retry);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recycler_playlist_content);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new PlaylistAdapter(videos);
        adapter.setPlaylist(playlist);
        adapter.setSourceTag(playlist.getTitle());
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // The next range starts at the page end stored on the last video. For example, a
                // last video with page end 50 asks for 50 to 99. An empty list, or a page end of
                // 0, means there is no further range.
                int pageEnd = videos.isEmpty() ? 0 : videos.get(videos.size() - 1).getPageEnd();
                // Uses >= rather than == so a jump past the end still triggers; repeats are
                // absorbed by the loading flag.
                if (pageEnd != 0 && layoutManager.findLastVisibleItemPosition() >= videos.size() - 1) {
                    loadRange(pageEnd);
                }
            }
        });
        // Loads the first range only for an empty list; a rebuilt view over kept videos just hides
        // the spinner and retry.
        if (videos.isEmpty()) {
            loadRange(0);
        } else {
            pbLoading.setVisibility(View.GONE);
            tvRetry.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initData() {
        tvRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry is only made visible when the list is empty, so restarting at index 0
                // cannot duplicate rows.
                loadRange(0);
            }
        });
    }

    private void loadRange(int begin) {
        if (loading) return;
        loading = true;
        // Later ranges load without the spinner, so the list stays in view.
        if (videos.isEmpty()) {
            pbLoading.setVisibility(View.VISIBLE);
            tvRetry.setVisibility(View.GONE);
        }
        Bundle args = new Bundle();
        args.putInt("begin", begin);
        // restartLoader replaces any earlier loader with id 0 so it uses the new begin, and
        // forceLoad starts it at once.
        getLoaderManager().restartLoader(0, args, this).forceLoad();
    }

    @Override
    public Loader<List<YouTubeVideo>> onCreateLoader(int id, Bundle args) {
        int begin = args.getInt("begin");
        // The end is inclusive: begin 0 gives indices 0 to 49, exactly PAGE_SIZE of them.
        return new PlaylistVideosLoader(activity, playlist, begin, begin + PAGE_SIZE - 1);
    }

    @Override
    public void onLoadFinished(Loader<List<YouTubeVideo>> loader, List<YouTubeVideo> data) {
        loading = false;
        // Appends in arrival order, and the adapter is handed the same list each time.
        videos.addAll(data);
        adapter.setVideos(videos);
        pbLoading.setVisibility(View.GONE);
        // An empty first range leaves the list empty and shows the retry text.
        tvRetry.setVisibility(videos.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onLoaderReset(Loader<List<YouTubeVideo>> loader) {
    }

    @Override
    protected void handlePlayingEvent(MusicChangeEvent event) {
        // adapter is null until initView has run.
        if (adapter != null) {
            adapter.setCurrentVideo(event.getVideo());
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_user_playlist, container, false);
    }
}
