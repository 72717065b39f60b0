/*
 * Shows a list of YouTubePlaylist items in a RecyclerView, one adapter_item_artist_playlist row
 * each, with cover, title and a video count. The adapter keeps its own copy of the list, replaced
 * whole by setPlaylists, and onBindViewHolder hands each entry to the holder. The holder's bind
 * loads the thumbnail with Glide, formats the count and installs a click listener. A click logs an
 * analytics event and posts a PlaylistClickEvent on the default EventBus, so whichever subscriber
 * is registered decides what opening a playlist does.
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
import com.music.you.tube.analytics.Analytics;
import com.music.you.tube.event.artist.PlaylistClickEvent;
import com.music.you.tube.greendao.entity.YouTubePlaylist;
import com.music.you.tube.util.NumberFormatter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ArtistPlaylistAdapter extends RecyclerView.Adapter<ArtistPlaylistAdapter.PlaylistViewHolder> {
    public static int TYPE_ALBUM=0x001;
    private int viewType=TYPE_ALBUM;
    /**
     * Owned copy; callers' lists are copied in, so later changes to them reach the adapter only
     * through another setPlaylists call.
     */
    private ArrayList<YouTubePlaylist> playlists=new ArrayList<>();

    public ArtistPlaylistAdapter(List<YouTubePlaylist> playlists) {
        setPlaylists(playlists);
    }

    @Override
    public PlaylistViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v=LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_item_artist_playlist,parent,false);
        return new PlaylistViewHolder(v);
    }

    @Override
    public void onBindViewHolder(PlaylistViewHolder holder, int position) {
        // A null entry is not bound, so that row keeps whatever its recycled holder showed last.
        final YouTubePlaylist playlist=playlists.get(position);
        if (null!=playlist) {
            holder.bind(playlist,position);
        }
    }

    /**
     * Clears and refills the owned list, then redraws every row; a null argument makes addAll
     * throw.
     */
    public void setPlaylists(List<YouTubePlaylist> playlists) {
        this.playlists.clear();
        this.playlists.addAll(playlists);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return playlists.size();
    }

    class PlaylistViewHolder extends RecyclerView.ViewHolder{
        View itemView;
        @Bind(R.id.iv_channel_playlist_cover)
        ImageView ivCover;
        @Bind(R.id.tv_channel_playlist_title)
        TextView tvTitle;
        @Bind(R.id.tv_channel_playlist_desc)
        TextView tvDesc;
        @Bind(R.id.tv_radio_playlist_num)
        TextView tvNum;

        public PlaylistViewHolder(View itemView) {
            super(itemView);
            this.itemView=itemView;
            // Fills the @Bind fields through ArtistPlaylistAdapter$PlaylistViewHolder$$ViewBinder;
            // this must happen before bind touches any view.
            ButterKnife.bind(this,itemView);
        }

        public void bind(final YouTubePlaylist playlist, int position){
            // The placeholder shows until the thumbnail arrives, and SOURCE keeps the downloaded
            // original on disk so later binds of the same URL can load from there.
            Glide.with(itemView.getContext())
                    .load(playlist.getThumbnailURL())
                    .placeholder(R.mipmap.default_cover_image)
                    .centerCrop()
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(ivCover);

            tvTitle.setText(playlist.getTitle());
            tvDesc.setText(playlist.getTitle());
            String sumStr="";
            // Counts of ten or more, rounded down to tens, get a plus sign: 25 shows "20+" and 7 shows "7".
            if (NumberFormatter.roundToTens(playlist.getNumberOfVideos())>=10) {
                sumStr=NumberFormatter.roundToTens(playlist.getNumberOfVideos())+"+";
            }else {
                sumStr+=NumberFormatter.roundToTens(playlist.getNumberOfVideos());
            }
            tvNum.setText(sumStr);

            // The listener is replaced on each bind, so a recycled row posts the playlist it shows
            // now, not one from an earlier position.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Analytics.getInstance().logEvent("LJ_ARTIST_CLICKALBUM");
                    EventBus.getDefault().post(new PlaylistClickEvent(playlist));
                }
            });
        }
    }
}
