/*
 * Shows a list of channel blocks held by the shared ChannelBlockManager, with a progress bar while
 * they load and a retry text when loading finds nothing. initView wires the RecyclerView and then
 * either shows content at once, if the manager already has blocks, or starts a load through
 * showLoading. The load's callback ends in showContent or showRetry, and tapping the retry text
 * runs showLoading again. The loading flag is shared by these paths, so repeated taps start only
 * one request at a time. A click listener passed to setBlockListener is handed to the adapter in
 * initData.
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
import com.music.you.tube.adapter.DiscoveryFragmentAdapter;
import com.music.you.tube.bean.ChannelBlock;
import com.music.you.tube.block.ChannelBlockManager;
import com.music.you.tube.block.ChannelCallback;
import com.music.you.tube.greendao.entity.YouTubePlaylist;

import java.util.List;

public class DiscoveryFragment extends BaseFragment {


    @Bind(R.id.progress_bar_fragment_loading)
    ProgressBar pbLoading;

    @Bind(R.id.tv_fragment_text_retry)
    TextView tvRetry;

    @Bind(R.id.recycler_view_main_content)
    RecyclerView mRecyclerViewContent;

    private OnBlockClickListener blockListener;

    public interface OnBlockClickListener {

        void onPlaylistClick(YouTubePlaylist playlist);

        void onChannelBlockClick(ChannelBlock block);
    }

    // Guards against starting a second load while one is running
    private boolean loading = false;

    /**
     * Besides switching the views, this starts the request, so it is the single entry point for
     * both the first load and each retry; while a load is already running the views still switch
     * but no second request is made.
     */
    private void showLoading() {
        pbLoading.setVisibility(View.VISIBLE);
        tvRetry.setVisibility(View.GONE);
        loadChannels();
    }

    private void showRetry() {
        pbLoading.setVisibility(View.GONE);
        tvRetry.setVisibility(View.VISIBLE);
    }

    private void showContent() {
        // The adapter is created in initView; the check skips the refresh if this runs before that
        // has happened.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        pbLoading.setVisibility(View.GONE);
        tvRetry.setVisibility(View.GONE);
    }

    private DiscoveryFragmentAdapter adapter;

    private void loadChannels() {
        if (!loading) {
            loading = true;
            ChannelBlockManager.getInstance().loadChannelBlocks(new ChannelCallback<ChannelBlock>() {

                @Override
                public void onSuccess(List<ChannelBlock> channels) {
                    // Clearing the flag before changing the views lets a later retry tap start a
                    // new request.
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
    }

    @Override
    protected void initView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerViewContent.setLayoutManager(layoutManager);
        adapter = new DiscoveryFragmentAdapter();
        mRecyclerViewContent.setAdapter(adapter);

        // Blocks the manager already holds are shown without a new request; only an empty list
        // starts a load.
        if (ChannelBlockManager.getInstance().getBlocks().size() > 0) {
            showContent();
        } else {
            showLoading();
        }


    }

    public void setBlockListener(OnBlockClickListener listener) {
         blockListener = listener;
    }

    @Override
    protected void initData() {
        // The listener reaches the adapter only here, so setBlockListener must be called
        // before initData runs.
        if (blockListener != null) {
            adapter.setListener(blockListener);
        }
        tvRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showLoading();
            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_discovery, container, false);
    }


}
