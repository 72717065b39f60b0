/*
 * Lists the discovery screen's channel blocks, each with a title, a two-column grid of preview
 * playlists, a loading spinner or a retry button, and a divider. The block list is not held here;
 * it is read from the ChannelBlockManager singleton on every count, every bind and every divider
 * check, and the constructor registers this adapter with that manager. Clicks on a block's more
 * button or on a preview playlist go to the one listener set with setListener. A retry asks the
 * manager for the block's playlists and rebinds every block when it answers.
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
import com.music.you.tube.bean.ChannelBlock;
import com.music.you.tube.block.ChannelBlockManager;
import com.music.you.tube.block.ChannelCallback;
import com.music.you.tube.fragment.DiscoveryFragment;
import com.music.you.tube.greendao.entity.YouTubePlaylist;

import java.util.List;

public class DiscoveryFragmentAdapter extends RecyclerView.Adapter<DiscoveryFragmentAdapter.DiscoveryViewHolder> {

    /**
     * Checked for null at click time, so clicks that happen before setListener is called are
     * dropped.
     */
    private DiscoveryFragment.OnBlockClickListener listener;

    public DiscoveryFragmentAdapter() {
        ChannelBlockManager.getInstance().setAdapter(this);
    }

    private List<ChannelBlock> getBlocks() {
        return ChannelBlockManager.getInstance().getBlocks();
    }

    class DiscoveryViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.block_title)
        TextView tvTitle;

        @Bind(R.id.discovery_item_block_loading)
        ProgressBar pbLoading;

        @Bind(R.id.discovery_item_block_retry)
        TextView tvRetry;

        @Bind(R.id.block_more)
        TextView tvMore;

        @Bind(R.id.block_recyclerview)
        RecyclerView rcvBlock;

        @Bind(R.id.block_divider)
        View divider;

        View itemView;

        public DiscoveryViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;

            ButterKnife.bind(this, itemView);
        }

        public void bindBlock(final ChannelBlock block, final int position) {
            tvTitle.setText(block.title);
            // A block with playlists shows its grid; otherwise the grid is hidden but keeps its
            // space, and the loading flag chooses between the spinner and the retry button.
            if (block.playlists.size() > 0) {
                pbLoading.setVisibility(View.GONE);
                tvRetry.setVisibility(View.GONE);
                rcvBlock.setVisibility(View.VISIBLE);

                tvMore.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onChannelBlockClick(block);
                        }
                    }
                });

                // A fresh layout manager and adapter are made on each bind, so a recycled holder
                // never shows the grid of the block it held before.
                GridLayoutManager manager = new GridLayoutManager(itemView.getContext(), 2);
                rcvBlock.setLayoutManager(manager);

                DiscoveryBlockAdapter adapter = new DiscoveryBlockAdapter(block.previewPlaylists);
                // Preview clicks are passed on to the same block listener, so the fragment has one
                // entry point for both block and playlist clicks.
                adapter.setOnPlaylistClickListener(new DiscoveryBlockAdapter.OnPlaylistClickListener() {
                    @Override
                    public void onPlaylistClick(YouTubePlaylist playlist) {
                        if(listener != null) {
                            listener.onPlaylistClick(playlist);
                        }
                    }
                });
                rcvBlock.setAdapter(adapter);

            } else {
                rcvBlock.setVisibility(View.INVISIBLE);
                // Clearing the listener keeps the more button from opening a block that has no
                // playlists yet.
                tvMore.setOnClickListener(null);
                if (block.loading) {
                    pbLoading.setVisibility(View.VISIBLE);
                    tvRetry.setVisibility(View.GONE);
                } else {
                    pbLoading.setVisibility(View.GONE);
                    tvRetry.setVisibility(View.VISIBLE);
                }
            }

            // Only the last block hides its divider; with four blocks, position 3 hides it and
            // positions 0 to 2 show it.
            if(position == getBlocks().size() - 1){
                divider.setVisibility(View.GONE);
            }
            else{
                divider.setVisibility(View.VISIBLE);
            }

            tvRetry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The spinner is shown at once, before the request, so the row reacts while
                    // the request is still pending.
                    pbLoading.setVisibility(View.VISIBLE);
                    tvRetry.setVisibility(View.GONE);
                    ChannelBlockManager.getInstance().requestPlaylists(block, new ChannelCallback<YouTubePlaylist>() {
                        @Override
                        public void onNoData() {
                            // Both outcomes rebind every block, so the row then shows the grid,
                            // the spinner or the retry button again according to the block's
                            // state.
                            notifyDataSetChanged();
                        }

                        @Override
                        public void onSuccess(List<YouTubePlaylist> list) {
                            notifyDataSetChanged();
                        }
                    });
                }
            });
        }
    }

    @Override
    public DiscoveryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_item_discovery_block, parent, false);
        return new DiscoveryViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(DiscoveryViewHolder holder, int position) {
        holder.bindBlock(getBlocks().get(position), position);
    }

    public void setListener(DiscoveryFragment.OnBlockClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return getBlocks().size();
    }
}
