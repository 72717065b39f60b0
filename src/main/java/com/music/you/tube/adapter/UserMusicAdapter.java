/*
 * Shows the user's saved playlists in a RecyclerView, one row each with cover, title, video count
 * and a delete icon. setPlaylists replaces the backing list and redraws. RecyclerView's
 * onCreateViewHolder and onBindViewHolder hand off to the channel helpers and then to
 * ChannelViewHolder.bind. Tapping a row posts a PlaylistSelectedEvent on the default EventBus.
 * Confirming the delete dialog removes the playlist and its videos from storage and posts a
 * PlaylistChangeEvent.
 */
package com.music.you.tube.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.m.mixbox.tunes.R;
import com.music.you.tube.analytics.Analytics;
import com.music.you.tube.event.PlaylistChangeEvent;
import com.music.you.tube.event.PlaylistSelectedEvent;
import com.music.you.tube.greendao.entity.YouTubePlaylist;
import com.music.you.tube.greendao.operator.PlayListVideoOperator;
import com.music.you.tube.greendao.operator.YoutubePlayListOperator;
import com.music.you.tube.util.NumberFormatter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class UserMusicAdapter extends RecyclerView.Adapter {
    /**
     * The adapter's own copy of the rows, which setPlaylists empties and refills; it is never
     * reassigned, so it is never null.
     */
    private List<YouTubePlaylist> playlists = new ArrayList<>();

    /**
     * Removes the playlist record, then the videos linked to its id through deleteByPlaylistId,
     * then announces the change. The adapter's own list is not touched here, so the row stays on
     * screen until setPlaylists is called again.
     */
    private void deletePlaylist(YouTubePlaylist playlist) {
        YoutubePlayListOperator.getInstance().delete(playlist);
        PlayListVideoOperator.getInstance().deleteByPlaylistId(playlist.getId());
        EventBus.getDefault().post(new PlaylistChangeEvent(playlist));
    }

    public ChannelViewHolder createChannelViewHolder(ViewGroup parent, int viewType) {
        // Inflates with attachToRoot false because RecyclerView attaches the row itself; passing
        // parent still lets the layout's params apply.
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_item_user_music_playlist, parent, false);
        return new ChannelViewHolder(view);
    }

    public void bindChannelViewHolder(ChannelViewHolder holder, int position) {
        YouTubePlaylist playlist = playlists.get(position);
        // A null entry is skipped, which leaves the holder's views as its previous bind set them.
        if (null != playlist) {
            holder.bind(playlist, position);
        }
    }

    public void setPlaylists(List<YouTubePlaylist> list) {
        // Copies the caller's entries rather than keeping that list, so later changes to it do not
        // reach the adapter until the next call. A null list makes addAll throw after the old rows
        // are already cleared.
        this.playlists.clear();
        this.playlists.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return playlists.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindChannelViewHolder((ChannelViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createChannelViewHolder(parent, viewType);
    }

    class ChannelViewHolder extends RecyclerView.ViewHolder {
        View root;
        @Bind(R.id.iv_channel_playlist_cover)
        ImageView ivCover;

        @Bind(R.id.tv_channel_playlist_title)
        TextView tvTitle;

        @Bind(R.id.tv_channel_playlist_desc)
        TextView tvDesc;

        @Bind(R.id.tv_radio_playlist_num)
        TextView tvNum;

        @Bind(R.id.block_playlist_delete_icon)
        ImageView ivDelete;

        public ChannelViewHolder(View itemView) {
            super(itemView);
            root = itemView;
            ButterKnife.bind(this, itemView);
        }


        /**
         * Each bind installs fresh listeners, so a recycled holder acts on the playlist it
         * currently shows, captured through the final parameter.
         */
        public void bind(final YouTubePlaylist playlist, int position) {
            Glide.with(root.getContext())
                    .load(playlist.getThumbnailURL())
                    .placeholder(R.mipmap.default_cover_image)
                    .centerCrop()
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(ivCover);

            tvTitle.setText(playlist.getTitle());
            tvDesc.setText(playlist.getTitle());

            String num = "";
            // A roundToTens result of 10 or more gets a plus sign: 20 shows as "20+", while 7
            // shows as "7".
            if (NumberFormatter.roundToTens(playlist.getNumberOfVideos()) >= 10) {
                num = NumberFormatter.roundToTens(playlist.getNumberOfVideos()) + "+";
            } else {
                num += NumberFormatter.roundToTens(playlist.getNumberOfVideos());
            }
            tvNum.setText(num);


            root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Analytics.getInstance().logEvent("LJ_MM_PLAYLIST");
                    EventBus.getDefault().post(new PlaylistSelectedEvent(playlist));
                }
            });

            ivDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Deletion happens only from the positive button; the negative button has no
                    // callback attached.
                    new MaterialDialog.Builder(view.getContext())
                            .title(R.string.delete_playlilst_title)
                            .backgroundColor(view.getContext().getResources().getColor(R.color.colorPrimary))
                            .titleColor(view.getContext().getResources().getColor(R.color.white))
                            .itemsColor(view.getContext().getResources().getColor(R.color.white))
                            .positiveText(R.string.delete_playlilst_delete)
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    deletePlaylist(playlist);
                                }
                            })
                            .negativeText(R.string.cancel)
                            .show();
                }
            });
        }
    }

}
