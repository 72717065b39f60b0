/*
 * Hosts the playing screen's layout with its progress bar and retry text hidden and
 * pull-to-refresh turned off. As a VideoClickListener it turns list callbacks into EventBus posts:
 * a play request becomes a PlayVideoRequestEvent and a favorite toggle becomes a
 * FavoriteChangedEvent, leaving playback and storage to subscribers. It keeps a context reference
 * only while attached to MainActivity.
 */
package com.music.you.tube.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;

import com.m.mixbox.tunes.R;
import com.music.you.tube.activity.MainActivity;
import com.music.you.tube.listener.VideoClickListener;
import com.music.you.tube.event.FavoriteChangedEvent;
import com.music.you.tube.event.PlayVideoRequestEvent;
import com.music.you.tube.greendao.entity.YouTubeVideo;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class PlayingFragment extends BaseFragment implements VideoClickListener<YouTubeVideo> {

    @Bind(R.id.fragment_progress_bar)
    ProgressBar loadingProgressBar;

    @Bind(R.id.search_retry)
    TextView search_retry;

    @Bind(R.id.fragment_list_items)
    RecyclerView videosFoundListView;

    private List<YouTubeVideo> videos;
    private Context context;


    public PlayingFragment() {
        // The list starts empty at construction and is not reassigned here, so it is not null
        // while the fragment exists.
        this.videos = new ArrayList<>();

    }

    @Override
    protected void initView() {
        // Both indicators start hidden, and no code in this class shows them again.
        this.loadingProgressBar.setVisibility(View.GONE);
        this.search_retry.setVisibility(View.GONE);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onVideoPlay(YouTubeVideo video, int position) {
        // The video is wrapped in a PlayVideoRequestEvent for whichever subscribers handle playback.
        EventBus.getDefault().post(new PlayVideoRequestEvent(video));
    }

    @Override
    public void onVideoStateChanged(YouTubeVideo video, boolean isFavorite) {
        // The flag is sent as given, so subscribers receive the new favorite state rather than a
        // request to toggle it.
        EventBus.getDefault().post(new FavoriteChangedEvent(video, isFavorite));
    }

    @Override
    public void onQueryChanged(String query) {

    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Only a MainActivity host is kept; attaching to any other context leaves the field null.
        if (context instanceof MainActivity) {
            this.context = context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.layout_playing, container, false);
        // The swipe-to-refresh view in the layout is found by id and disabled, so its pull gesture
        // is off.
        rootView.findViewById(R.id.swipe_to_refresh).setEnabled(false);
        return rootView;
    }


    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing the reference on detach stops the fragment from holding on to the activity
        // after it has left it.
        this.context = null;
    }


}
