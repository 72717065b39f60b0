/*
 * Shows a list of playlists as a cover, a title and a capped video count, and forwards item clicks
 * to one optional listener. The adapter keeps the caller's list by reference, so getItemCount and
 * onBindViewHolder see any later change to it. Each bind builds the row from one playlist alone.
 */
package com.music.you.tube.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.m.mixbox.tunes.R;
import com.music.you.tube.greendao.entity.YouTubePlaylist;
import com.music.you.tube.util.NumberFormatter;

import java.util.List;

public class DiscoveryBlockAdapter extends RecyclerView.Adapter<DiscoveryBlockAdapter.DiscoveryBlockViewHolder> {

    private List<YouTubePlaylist> playlists;

    /**
     * Read at click time, so a listener set after rows were bound still receives their clicks;
     * while it is null, clicks are ignored.
     */
    private OnPlaylistClickListener listener;

    public DiscoveryBlockAdapter(List<YouTubePlaylist> playlists){
        this.playlists = playlists;
    }

    class DiscoveryBlockViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.playlist_cover)
        ImageView ivCover;

        @Bind(R.id.playlist_title)
        TextView tvTitle;

        @Bind(R.id.tv_discovery_playlist_num)
        TextView tvNum;

        View itemView;

        public DiscoveryBlockViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            ButterKnife.bind(this, itemView);
        }

        public void bindPlaylist(final YouTubePlaylist playlist) {
            // Glide shows the placeholder until the thumbnail arrives, crops the image to fill the
            // view and caches the source image on disk.
            Glide.with(itemView.getContext())
                    .load(playlist.getThumbnailURL())
                    .placeholder(R.mipmap.default_cover_image)
                    .centerCrop()
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(ivCover);
            tvTitle.setText(playlist.getTitle());
            // A new listener is set on every bind, so a recycled row reports the playlist it now
            // shows, not the one it showed before.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onPlaylistClick(playlist);
                    }
                }
            });
            // Counts of ten or more get a "+" suffix
            String numStr;
            // For example, a count of 12 is rounded down to "10+" and 7 shows "7".
            if(NumberFormatter.roundToTens(playlist.getNumberOfVideos()) >= 10){
                numStr = NumberFormatter.roundToTens(playlist.getNumberOfVideos()) + "+";
            }
            else{
                // Counts under ten reach this branch and show the rounded value with no suffix;
                // prefixing the empty string turns the int into text.
                numStr = "" + NumberFormatter.roundToTens(playlist.getNumberOfVideos());
            }
            tvNum.setText(numStr);
        }
    }

    @Override
    public DiscoveryBlockViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_item_discovery_playlists, parent, false);
        return new DiscoveryBlockViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(DiscoveryBlockViewHolder holder, int position) {
        holder.bindPlaylist(playlists.get(position));
    }

    public void setOnPlaylistClickListener(OnPlaylistClickListener listener) {
        this.listener = listener;
    }

    public static interface OnPlaylistClickListener {
        public void onPlaylistClick(YouTubePlaylist playlist);
    }

    @Override
    public int getItemCount() {
        return playlists.size();
    }
}
