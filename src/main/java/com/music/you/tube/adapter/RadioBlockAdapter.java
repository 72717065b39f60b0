/*
 * Shows playlists as title-only rows and passes a row click to one optional listener. The caller's
 * list is kept by reference, so getItemCount and onBindViewHolder read its current size and
 * entries.
 */
package com.music.you.tube.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.m.mixbox.tunes.R;
import com.music.you.tube.greendao.entity.YouTubePlaylist;

import java.util.List;

public class RadioBlockAdapter extends RecyclerView.Adapter<RadioBlockAdapter.RadioBlockViewHolder> {

    private List<YouTubePlaylist> playlists;

    /**
     * Null until setOnPlaylistClickListener is called, so clicks before then do nothing; the
     * listener is read at click time.
     */
    private OnPlaylistClickListener listener;

    public RadioBlockAdapter(List<YouTubePlaylist> playlists){
        this.playlists = playlists;
    }

    class RadioBlockViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.playlist_title)
        TextView tvTitle;

        View itemView;

        public RadioBlockViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            ButterKnife.bind(this, itemView);
        }

        public void bindPlaylist(final YouTubePlaylist playlist) {

            tvTitle.setText(playlist.getTitle());
            // Replacing the click listener on each bind makes a recycled row report the playlist
            // it now shows.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onPlaylistClick(playlist);
                    }
                }
            });
        }
    }

    @Override
    public RadioBlockViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing false to inflate lets RecyclerView attach the row itself, while the parent still
        // supplies the layout parameters.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_item_radio_playlists, parent, false);
        return new RadioBlockViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RadioBlockViewHolder holder, int position) {
        holder.bindPlaylist(playlists.get(position));
    }

    public void setOnPlaylistClickListener(OnPlaylistClickListener listener) {
        this.listener = listener;
    }

    /**
     * Kept separate from DiscoveryBlockAdapter's interface of the same shape, so a listener
     * written for one adapter cannot be passed to the other.
     */
    public static interface OnPlaylistClickListener {
        public void onPlaylistClick(YouTubePlaylist playlist);
    }

    @Override
    public int getItemCount() {
        return playlists.size();
    }
}
