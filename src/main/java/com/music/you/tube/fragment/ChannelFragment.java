/*
 * Lists the playlists of a ChannelBlock passed in the arguments, with no network load of its own.
 * onCreate reads the block, and onCreateView inflates the shared playlist layout. initView then
 * fills it: the toolbar title comes from the block, the spinner is hidden, and the retry text
 * shows only when the block has no playlists. The listener reaches the ChannelAdapter only in
 * initView, so setPlaylistListener must be called before that.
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

import com.m.mixbox.tunes.R;
import com.music.you.tube.adapter.ChannelAdapter;
import com.music.you.tube.bean.ChannelBlock;
import com.music.you.tube.greendao.entity.YouTubePlaylist;

/**
 * All the playlists of one discovery block. A tap goes to the listener set before the view is
 * built.
 */
public class ChannelFragment extends BaseFragment {

    private ChannelBlock block;
    /**
     * Copied into the adapter once, in initView; setting it later does not reach the adapter.
     */
    private OnPlaylistClickListener playlistListener;

    public interface OnPlaylistClickListener {
        void onPlaylistClick(YouTubePlaylist playlist);
    }

    public static ChannelFragment newInstance(ChannelBlock block) {
        ChannelFragment fragment = new ChannelFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("ChannelBlock", block);
        fragment.setArguments(bundle);
        return fragment;
    }

    public void setPlaylistListener(OnPlaylistClickListener listener) {
        playlistListener = listener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The key must match the one newInstance stored.
        block = (ChannelBlock) getArguments().getSerializable("ChannelBlock");
    }

    @Override
    protected void initView() {
        View view = getView();
        Toolbar toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        toolbar.setTitle(block.title);
        toolbar.setNavigationIcon(R.mipmap.arrow_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        view.findViewById(R.id.progress_bar_fragment_loading).setVisibility(View.GONE);
        // Shown only when block.playlists is empty; no click listener is attached to it here,
        // because there is nothing to reload.
        view.findViewById(R.id.tv_fragment_text_retry).setVisibility(block.playlists.isEmpty() ? View.VISIBLE : View.GONE);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recycler_playlist_content);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        // The adapter works straight on the block's own list.
        ChannelAdapter adapter = new ChannelAdapter(block.playlists);
        adapter.setOnPlaylistClickListener(playlistListener);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void initData() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_user_playlist, container, false);
    }
}
