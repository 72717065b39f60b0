/*
 * Shows the videos of one playlist in a vertical RecyclerView, with a toolbar titled after the
 * playlist. newInstance stores the playlist in the arguments, and onCreate reads it back.
 * BaseFragment.onViewCreated then binds the views and calls initView, which loads the playlist's
 * videos from PlayListVideoOperator into the videos list, hands that list to a UserPlaylistAdapter
 * and shows the empty text when there are none. Favorite and music-change events reach the adapter
 * through the BaseFragment hooks.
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
import com.music.you.tube.adapter.UserPlaylistAdapter;
import com.music.you.tube.event.FavoriteChangedEvent;
import com.music.you.tube.event.MusicChangeEvent;
import com.music.you.tube.greendao.entity.YouTubePlaylist;
import com.music.you.tube.greendao.entity.YouTubeVideo;
import com.music.you.tube.greendao.operator.PlayListVideoOperator;

import java.util.ArrayList;
import java.util.List;

public class UserListFragment extends BaseFragment {
    @Bind(R.id.recycler_playlist_content)
    RecyclerView mRecyclerView;
    @Bind(R.id.tv_fragment_text_retry)
    TextView noData;
    @Bind(R.id.progress_bar_fragment_loading)
    ProgressBar pbLoading;
    @Bind(R.id.toolbar)
    Toolbar toolbar;
    private YouTubePlaylist playlist;
    private List<YouTubeVideo> videos = new ArrayList<>();
    private UserPlaylistAdapter adapter;
    public static UserListFragment newInstance(YouTubePlaylist playlist) {
        UserListFragment fragment = new UserListFragment();
        Bundle bundle = new Bundle();
        // The bundle key must match the one read in onCreate. Putting the playlist in the
        // arguments lets it survive the fragment being re-created.
        bundle.putSerializable("YouTubePlaylist", playlist);
        fragment.setArguments(bundle);
        return fragment;
    }
    /**
     * A non-empty list always hides both status views. For an empty list, loading=true shows the
     * progress bar and loading=false shows the retry text, so zero videos with loading=false
     * leaves only noData visible.
     */
    private void updateLoadingState(boolean loading) {
        if (videos.size() > 0) {
            hideStatusViews();
        } else {
            if (loading) {
                pbLoading.setVisibility(View.VISIBLE);
                noData.setVisibility(View.GONE);
            } else {
                pbLoading.setVisibility(View.GONE);
                noData.setVisibility(View.VISIBLE);
            }
        }
    }
    private void loadVideos() {
        // Results refill the same list object that is handed to the adapter in initView.
        List<YouTubeVideo> videos = PlayListVideoOperator.getInstance().loadByPlaylistId(playlist.getId());
        // If this.videos were reassigned instead, the adapter would keep showing the old list.
        this.videos.clear();
        this.videos.addAll(videos);
    }
    private void hideStatusViews() {
        pbLoading.setVisibility(View.GONE);
        noData.setVisibility(View.GONE);
    }
    @Override
    protected void initView() {
        if (toolbar != null) {
            toolbar.setTitle(playlist.getTitle());
            toolbar.setNavigationIcon(R.mipmap.arrow_back);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getActivity().onBackPressed();
                }
            });
        }
        loadVideos();
        LinearLayoutManager llm = new LinearLayoutManager(activity);
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(llm);
        adapter = new UserPlaylistAdapter(videos);
        mRecyclerView.setAdapter(adapter);
        // loadVideos runs synchronously, so there is no loading phase here: an empty playlist goes
        // straight to updateLoadingState(false) and shows noData.
        if (videos.size()>0) {
            hideStatusViews();
        } else {
            updateLoadingState(false);
        }
    }
    @Override
    protected void initData() {
    }
    @Override
    protected void handleFavoriteEvent(FavoriteChangedEvent event) {
        super.handleFavoriteEvent(event);
        // adapter stays null until initView runs, but events can arrive from onCreate onward, so
        // the check is needed.
        if (adapter!=null){
            adapter.updateVideo(event.getVideo());
        }
    }
    @Override
    protected void handlePlayingEvent(MusicChangeEvent event) {
        super.handlePlayingEvent(event);
        if (adapter!=null){
            adapter.setCurrentVideo(event.getVideo());
        }
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle!=null){
            // Without arguments, playlist stays null, and initView reads it unconditionally, so
            // instances must be made through newInstance.
            playlist= (YouTubePlaylist) bundle.getSerializable("YouTubePlaylist");
        }
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_user_playlist, container, false);
    }
}
