/*
 * Shows radio blocks in a vertical list, with a progress bar while they load and a retry text when
 * loading yields no data. initView sets up the list and either shows the blocks RadioBlockManager
 * already holds or starts a fetch. fetchRadioBlocks asks the manager, and its callback switches
 * the screen to content or to retry. The loading flag allows one request at a time. initData
 * relies on the adapter that initView creates, so it has to run after initView.
 */
package com.music.you.tube.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;

import com.m.mixbox.tunes.R;
import com.music.you.tube.adapter.RadioFragmentAdapter;
import com.music.you.tube.bean.RadioBlock;
import com.music.you.tube.block.ChannelCallback;
import com.music.you.tube.block.RadioBlockManager;
import com.music.you.tube.greendao.entity.YouTubePlaylist;

import java.util.List;

public class RadioFragment extends BaseFragment {

    @Bind(R.id.progress_bar_fragment_loading)
    ProgressBar pbLoading;
    @Bind(R.id.tv_fragment_text_retry)
    TextView tvRetry;
    @Bind(R.id.recycler_view_main_content)
    RecyclerView mRecyclerViewContent;
    private RadioFragmentAdapter adapter;

    private OnPlaylistSelectedListener playlistListener;

    /**
     * Set while a request is out and cleared on either callback path, so a retry tap during a load
     * starts no second request.
     */
    private boolean loading = false;

    /**
     * Shows the progress bar and hides retry before fetching, so a tap gets visible feedback; if a
     * fetch is already running, only the visibility changes.
     */
    private void refresh() {
        pbLoading.setVisibility(View.VISIBLE);
        tvRetry.setVisibility(View.GONE);
        fetchRadioBlocks();
    }

    private void showRetry() {
        pbLoading.setVisibility(View.GONE);
        tvRetry.setVisibility(View.VISIBLE);
    }

    private void showContent() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        pbLoading.setVisibility(View.GONE);
        tvRetry.setVisibility(View.GONE);
    }

    private void fetchRadioBlocks() {
        if (loading) {
            return;
        }
        loading = true;
        RadioBlockManager.getInstance().loadRadioBlocks(new ChannelCallback<RadioBlock>() {

            @Override
            public void onSuccess(List<RadioBlock> data) {
                loading = false;
                showContent();
            }

            @Override
            public void onNoData() {
                loading = false;
                showRetry();
            }
        });
    }


    @Override
    protected void initView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerViewContent.setLayoutManager(layoutManager);

        adapter = new RadioFragmentAdapter();
        mRecyclerViewContent.setAdapter(adapter);

        // When the manager already holds blocks, no request is made and the list is redrawn at
        // once; with an empty list a fetch starts.
        if (RadioBlockManager.getInstance().getBlocks().size() > 0) {
            showContent();
        } else {
            refresh();
        }
    }

    public void setPlaylistListener(OnPlaylistSelectedListener listener) {
        playlistListener = listener;
    }

    @Override
    protected void initData() {
        if (playlistListener != null) {
            // setPlaylistListener has to be called before initData for the adapter to receive the
            // listener; a later call only updates the field.
            adapter.setPlaylistListener(playlistListener);
        }
        // Each tap repeats refresh; the loading flag turns a tap during a running request into a
        // visibility change only.
        tvRetry.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                refresh();
            }
        });
    }

    public interface OnPlaylistSelectedListener {
        public void onPlaylistSelected(YouTubePlaylist playlist);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_radio, container, false);
    }


}
