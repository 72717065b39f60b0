/*
 * Shows one row per radio block held by the RadioBlockManager singleton. Each row either nests a
 * one-column list of the block's playlists, or shows a loading spinner or retry text instead. The
 * adapter keeps no list of its own: the item count and each bound block are read from the manager
 * on every call, and the constructor registers the adapter with the manager. A retry click asks
 * the manager for that block's playlists and redraws the whole list when it answers. A playlist
 * click is forwarded to the listener set through setPlaylistListener.
 */
package com.music.you.tube.adapter;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.m.mixbox.tunes.R;
import com.music.you.tube.bean.RadioBlock;
import com.music.you.tube.block.ChannelCallback;
import com.music.you.tube.block.RadioBlockManager;
import com.music.you.tube.fragment.RadioFragment;
import com.music.you.tube.greendao.entity.YouTubePlaylist;

import java.util.List;

public class RadioFragmentAdapter extends RecyclerView.Adapter {

    private RadioFragment.OnPlaylistSelectedListener playlistListener;

    /**
     * No copy is kept here, so the count and each binding reflect whatever list the manager
     * returns at that moment.
     */
    private List<RadioBlock> getRadioBlocks() {
        return RadioBlockManager.getInstance().getBlocks();
    }

    class RadioViewHolder extends RecyclerView.ViewHolder {

        View rootView;

        @Bind(R.id.block_title) TextView tvTitle;

        @Bind(R.id.discovery_item_block_loading) ProgressBar pbLoading;

        @Bind(R.id.discovery_item_block_retry) TextView tvRetry;

        @Bind(R.id.block_recyclerview) RecyclerView rcvBlock;


        public RadioViewHolder(View inflate) {
            super(inflate);
            this.rootView = inflate;
            ButterKnife.bind(this, inflate);
        }

        public void bindBlock(final RadioBlock block, int position) {
            tvTitle.setText(block.title);

            // A block with, say, 3 playlists shows the nested list and hides the spinner and
            // retry. With 0 playlists the nested list is made INVISIBLE rather than GONE, so it
            // still takes its space while the spinner or retry shows.
            if (block.playlists.size() > 0) {
                pbLoading.setVisibility(View.GONE);
                tvRetry.setVisibility(View.GONE);
                rcvBlock.setVisibility(View.VISIBLE);

                // A new one-column grid manager and adapter are built on every bind, so a recycled
                // holder never keeps the previous block's nested list.
                GridLayoutManager manager = new GridLayoutManager(rootView.getContext(), 1);
                rcvBlock.setLayoutManager(manager);

                RadioBlockAdapter adapter = new RadioBlockAdapter(block.playlists);
                adapter.setOnPlaylistClickListener(new RadioBlockAdapter.OnPlaylistClickListener() {
                    @Override
                    public void onPlaylistClick(YouTubePlaylist playlist) {
                        // The listener is read at click time, so one set after binding still
                        // receives the click. With none set, the click is dropped.
                        if (playlistListener != null) {
                            playlistListener.onPlaylistSelected(playlist);
                        }
                    }
                });
                rcvBlock.setAdapter(adapter);
            } else {
                rcvBlock.setVisibility(View.INVISIBLE);
                if (block.loading) {
                    pbLoading.setVisibility(View.VISIBLE);
                    tvRetry.setVisibility(View.GONE);
                } else {
                    pbLoading.setVisibility(View.GONE);
                    tvRetry.setVisibility(View.VISIBLE);
                }
            }

            // This is attached on every bind, whatever the state. A click shows the spinner at
            // once, and both callbacks redraw the whole outer list, so the row is rebound from the
            // block's updated playlists and loading flag.
            tvRetry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pbLoading.setVisibility(View.VISIBLE);
                    tvRetry.setVisibility(View.GONE);
                    RadioBlockManager.getInstance().requestPlaylists(block, new ChannelCallback<YouTubePlaylist>() {
                        @Override
                        public void onNoData() {
                            notifyDataSetChanged();
                        }

                        @Override
                        public void onSuccess(List<YouTubePlaylist> playlists) {
                            notifyDataSetChanged();
                        }
                    });
                }
            });
        }

    }

    /**
     * Registers this adapter with the manager singleton as soon as it is created.
     */
    public RadioFragmentAdapter() {
        RadioBlockManager.getInstance().setAdapter(this);
    }

    public RadioViewHolder createRadioViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_item_radio_block, parent, false);
        return new RadioViewHolder(view);
    }

    public void bindViewHolder(RadioViewHolder holder, int position) {
        // The position indexes straight into the manager's list, so it must be below the count
        // getItemCount returned.
        RadioBlock block = this.getRadioBlocks().get(position);
        holder.bindBlock(block, position);
    }

    public void setPlaylistListener(RadioFragment.OnPlaylistSelectedListener listener) {
        this.playlistListener = listener;
    }

    @Override
    public int getItemCount() {
        return getRadioBlocks().size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder creates only RadioViewHolder instances.
        bindViewHolder((RadioViewHolder)holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createRadioViewHolder(parent, viewType);
    }
}
