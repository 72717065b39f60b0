/*
 * Shows a fixed list of YouTubePlaylist items as adapter_item_channel_playlist rows with a
 * Glide-loaded cover, the title and a video count. The list is copied once in the constructor and
 * never replaced, so there is no refresh path. Each bind installs a row click that forwards the
 * playlist to the ChannelFragment.OnPlaylistClickListener set through setOnPlaylistClickListener,
 * instead of posting to EventBus.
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
import com.music.you.tube.fragment.ChannelFragment;
import com.music.you.tube.greendao.entity.YouTubePlaylist;
import com.music.you.tube.util.NumberFormatter;

import java.util.ArrayList;
import java.util.List;

public class ChannelAdapter extends RecyclerView.Adapter<ChannelAdapter.ChannelViewHolder> {
    /**
     * Owned copy, filled only in the constructor; later changes to the caller's list are not seen.
     */
    private List<YouTubePlaylist> playlists=new ArrayList<>();
    private ChannelFragment.OnPlaylistClickListener listener;

    public ChannelAdapter(List<YouTubePlaylist> playlists) {
        this.playlists.clear();
        // addAll throws when the argument is null, so callers must pass a list, even an empty one.
        this.playlists.addAll(playlists);
    }

    @Override
    public ChannelViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v=LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_item_channel_playlist,parent,false);
        return new ChannelViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ChannelViewHolder holder, int position) {
        final YouTubePlaylist playlist=playlists.get(position);
        if (null!=playlist) {
            holder.bind(playlist,position);
        }
    }

    /**
     * May be called before or after rows are bound, since the click handler reads the field at
     * click time; while it is null, taps do nothing.
     */
    public void setOnPlaylistClickListener(ChannelFragment.OnPlaylistClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return playlists.size();
    }

    class ChannelViewHolder extends RecyclerView.ViewHolder{
        View itemView;

        @Bind(R.id.iv_channel_playlist_cover)
        ImageView ivCover;
        @Bind(R.id.tv_channel_playlist_title)
        TextView tvTitle;
        @Bind(R.id.tv_channel_playlist_desc)
        TextView tvDesc;
        @Bind(R.id.tv_radio_playlist_num)
        TextView tvNum;

        public ChannelViewHolder(View itemView) {
            super(itemView);
            this.itemView=itemView;
            // Fills the @Bind fields through ChannelAdapter$ChannelViewHolder$$ViewBinder before
            // any of them are used.
            ButterKnife.bind(this,itemView);
        }

        public void bind(final YouTubePlaylist playlist, int position){
            // The default cover shows while loading, and SOURCE disk caching keeps the downloaded
            // original so later binds of the URL can load from disk.
            Glide.with(itemView.getContext())
                    .load(playlist.getThumbnailURL())
                    .placeholder(R.mipmap.default_cover_image)
                    .centerCrop()
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(ivCover);

            tvTitle.setText(playlist.getTitle());
            tvDesc.setText(playlist.getTitle());
            String countText = "";
            // Counts of ten or more, rounded down to tens, get a plus sign: 12 shows "10+" and 3 shows "3".
            if (NumberFormatter.roundToTens(playlist.getNumberOfVideos()) >= 10) {
                countText = NumberFormatter.roundToTens(playlist.getNumberOfVideos()) + "+";
            } else {
                countText += NumberFormatter.roundToTens(playlist.getNumberOfVideos());
            }
            tvNum.setText(countText);

            // Set anew on each bind so the captured playlist always matches the row's current
            // data.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onPlaylistClick(playlist);
                    }
                }
            });
        }
    }
}
