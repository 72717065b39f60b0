/*
 * Shows either the play history or the favorites from the local video store, picked by a mode
 * passed through fragment arguments. newInstance stores the mode, onCreate reads it into
 * currentMode, and initView uses it to set the toolbar title, load the matching records, configure
 * the adapter and pick the analytics event for a play tap. Favorite and now-playing events that
 * arrive later are forwarded to the adapter once it exists.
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

import butterknife.Bind;

import com.m.mixbox.tunes.R;
import com.music.you.tube.adapter.RecentAdapter;
import com.music.you.tube.analytics.Analytics;
import com.music.you.tube.listener.VideoClickListener;
import com.music.you.tube.event.FavoriteChangedEvent;
import com.music.you.tube.event.MusicChangeEvent;
import com.music.you.tube.greendao.entity.YouTubeVideo;
import com.music.you.tube.greendao.operator.YoutubeVideoOperator;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists history or favorite videos from the local store, chosen by currentMode.
 */
public class RecentPlaylistFragment extends BaseFragment {

    /**
     * Mode values stored under the "mode" argument; the chosen one is also handed to the adapter
     * as its source type.
     */
    public static int MODE_HISTORY = 1;
    public static int MODE_FAVORITE = 2;
    // Read from the arguments that newInstance sets, so each instance keeps its own mode.
    public int currentMode = MODE_HISTORY;
    @Bind(R.id.progress_bar_fragment_loading)
    ProgressBar pbLoading;
    @Bind(R.id.tv_fragment_text_retry)
    TextView tvRetry;
    @Bind(R.id.recycler_playlist_content)
    RecyclerView mRecyclerView;
    @Bind(R.id.toolbar)
    Toolbar toolbar;
    /**
     * Stays empty if currentMode matches neither mode, and the toolbar then shows an empty title.
     */
    String title = "";
    private RecentAdapter adapter;
    /**
     * Filled in initView and passed to the adapter's constructor; it is cleared first, so a
     * repeated initView call on the same instance does not duplicate rows.
     */
    private List<YouTubeVideo> videos = new ArrayList<>();

    public static RecentPlaylistFragment newInstance(int mode) {
        RecentPlaylistFragment f = new RecentPlaylistFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("mode", mode);
        f.setArguments(bundle);
        return f;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is only set by newInstance, so instances need to come from that factory;
        // a bundle without the "mode" key falls back to history.
        currentMode = getArguments().getInt("mode", MODE_HISTORY);
    }


    @Override
    protected void initView() {
        // The toolbar is configured only when present, and its back arrow hands navigation to the
        // activity's back handling.
        if (toolbar != null) {
            if (currentMode == MODE_HISTORY) {
                title = getString(R.string.recent);
            } else if (currentMode == MODE_FAVORITE) {
                title = getString(R.string.favorites);
            }
            toolbar.setTitle(title);
            toolbar.setNavigationIcon(R.mipmap.arrow_back);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getActivity().onBackPressed();
                }
            });
        }
        // The records are read within this call, so the bar is set back to gone before initView
        // returns.
        pbLoading.setVisibility(View.VISIBLE);

        videos.clear();
        if (currentMode == MODE_HISTORY) {
            videos.addAll(YoutubeVideoOperator.getInstance().getAllHistoryRecords());
        } else if (currentMode == MODE_FAVORITE) {
            videos.addAll(YoutubeVideoOperator.getInstance().getAllFavorite());
        }
        pbLoading.setVisibility(View.GONE);

        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);

        adapter = new RecentAdapter(videos);
        adapter.setSourceType(currentMode);
        // History rows hide the favorite control and favorite rows show it; any other mode leaves
        // the adapter's default.
        if (currentMode == MODE_HISTORY) {
            adapter.setFavoriteVisible(false);
        } else if (currentMode == MODE_FAVORITE) {
            adapter.setFavoriteVisible(true);
        }
        adapter.setVideoListener(new VideoClickListener() {
            @Override
            public void onVideoStateChanged(YouTubeVideo video, boolean state) {

            }

            // Only logs which list the play came from; this listener does not start playback.
            @Override
            public void onVideoPlay(Object item, int position) {
                if (currentMode == MODE_HISTORY) {
                    Analytics.getInstance().logEvent("LJ_MM_HISTORY_CLICKV");
                } else if (currentMode == MODE_FAVORITE) {
                    Analytics.getInstance().logEvent("LJ_MM_FAVORITE_CLICKV");
                }
            }

            @Override
            public void onQueryChanged(String message) {

            }
        });
        mRecyclerView.setAdapter(adapter);
        // With no records, the retry text is shown as the empty message; this class sets no click
        // handler on it.
        if (videos.size() == 0) {
            tvRetry.setVisibility(View.VISIBLE);
        }
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_playlist_recent, container, false);
    }

    /**
     * The null check skips events delivered before initView has built the adapter; the base
     * handling runs first either way.
     */
    @Override
    protected void handleFavoriteEvent(FavoriteChangedEvent event) {
        super.handleFavoriteEvent(event);
        if (adapter != null) {
            adapter.updateVideo(event.getVideo());
        }
    }

    /**
     * Passes the newly playing video to the adapter after the base handling, and is skipped while
     * no adapter exists.
     */
    @Override
    protected void handlePlayingEvent(MusicChangeEvent event) {
        super.handlePlayingEvent(event);
        if (adapter != null) {
            adapter.setPlayingVideo(event.getVideo());
        }
    }

    @Override
    protected void initData() {
    }
}
