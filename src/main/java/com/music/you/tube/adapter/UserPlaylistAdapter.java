/*
 * Lists the videos of one playlist, numbering each row and highlighting the video the player is
 * on. The constructor copies the videos and reads the current video from PlayService once. After
 * that, setCurrentVideo and updateVideo decide whether to redraw, and RecyclerView's create and
 * bind calls are passed on to PlaylistViewHolder. Row actions leave the adapter through the
 * default EventBus: a tap posts a VideoListPage with the whole list and position, the favorite box
 * posts a FavoriteChangedEvent, and the overflow menu posts a VideoContext or shares.
 */
package com.music.you.tube.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.m.mixbox.tunes.R;
import com.music.you.tube.analytics.Analytics;
import com.music.you.tube.event.FavoriteChangedEvent;
import com.music.you.tube.event.VideoListPage;
import com.music.you.tube.event.download.VideoContext;
import com.music.you.tube.greendao.entity.YouTubeVideo;
import com.music.you.tube.player.PlayService;
import com.music.you.tube.util.Logger;
import com.music.you.tube.util.PopupMenuUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class UserPlaylistAdapter extends RecyclerView.Adapter {
    /**
     * The adapter's own copy of the rows. setVideos refills it, and a row tap hands this same
     * object to VideoListPage.
     */
    private ArrayList<YouTubeVideo> videos = new ArrayList<>();
    /**
     * The video to highlight; while it is null, no row is highlighted.
     */
    private YouTubeVideo currentVideo;

    public UserPlaylistAdapter(List<YouTubeVideo> videos) {
        this.setVideos(videos);
        this.currentVideo = PlayService.getCurrentVideo();

    }

    private boolean isCurrentVideo(YouTubeVideo video) {
        // Matches by id rather than by object identity, so a different instance of the same video
        // still counts as current.
        return currentVideo != null && video != null && currentVideo.getId().equals(video.getId());
    }

    public PlaylistViewHolder createPlaylistViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_item_video_playlist, parent, false);
        return new PlaylistViewHolder(view);
    }

    public void bindPlaylistViewHolder(PlaylistViewHolder holder, int position) {
        // A null entry is skipped, which leaves the holder as it was last bound.
        YouTubeVideo video = videos.get(position);
        if (null != video) {
            holder.bind(video, position);
        }
    }

    /**
     * The field is always updated, but the rows are redrawn only if List.contains finds the video
     * or the previous one by equals. Otherwise the highlight shows on the next refresh.
     */
    public void setCurrentVideo(YouTubeVideo video) {
        // This must be checked before the field is replaced, so that a row losing the highlight is
        // still detected.
        boolean wasShown = videos.contains(currentVideo);
        this.currentVideo = video;
        if (wasShown || videos.contains(video)) {
            notifyDataSetChanged();
        }
    }

    public void setVideos(List<YouTubeVideo> videos) {
        this.videos.clear();
        this.videos.addAll(videos);
        notifyDataSetChanged();
    }

    public void updateVideo(YouTubeVideo video) {
        // List.contains compares with equals, so nothing is redrawn unless the given video equals
        // an entry; when it does, every row is rebound.
        if (videos.contains(video)) {
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindPlaylistViewHolder((PlaylistViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createPlaylistViewHolder(parent, viewType);
    }

    class PlaylistViewHolder extends RecyclerView.ViewHolder {
        View root;

        @Bind(R.id.iv_video_playlist_cover)
        ImageView ivCover;

        @Bind(R.id.tv_video_playlist_title)
        TextView tvTitle;

        @Bind(R.id.tv_video_playlist_desc)
        TextView tvDesc;

        @Bind(R.id.tv_video_playlist_sum)
        TextView tvSum;

        @Bind(R.id.cb_video_playlist_favorite)
        CheckBox cbFavorite;

        @Bind(R.id.iv_video_playlist_more)
        ImageView ivMore;

        @Bind(R.id.video_thumbnail_indicator)
        TextView ivIndicator;

        @Bind(R.id.video_thumbnail_selected)
        View ivSelectedBorder;

        public PlaylistViewHolder(View itemView) {
            super(itemView);
            root = itemView;
            ButterKnife.bind(this, itemView);
        }

        public void bind(final YouTubeVideo video, final int position) {
            Glide.with(root.getContext())
                    .load(video.getThumbnailURL())
                    .placeholder(R.mipmap.default_cover_image)
                    .centerCrop()
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(ivCover);

            // Rows are numbered from one: position 0 with title "Intro" shows "1.Intro".
            tvTitle.setText((position + 1) + "." + video.getTitle());
            tvDesc.setText(video.getTitle());
            tvSum.setText(video.getDuration());

            // The box is set before the new listener is attached, and an OnClickListener fires
            // only on taps, not on this programmatic setChecked.
            cbFavorite.setChecked(video.isFavorite());
            cbFavorite.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A CheckBox toggles before its click listeners run, so isChecked here is
                    // already the new state, which is copied onto the video and into the event.
                    Logger.log("PlaylistAdapter Video:" + video + " checked=" + cbFavorite.isChecked());
                    video.setFavorite(cbFavorite.isChecked());
                    EventBus.getDefault().post(new FavoriteChangedEvent(video, cbFavorite.isChecked()));

                }
            });

            root.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    Logger.log("PlaylistAdapter Video:" + video + " is Click.");
                    Analytics.getInstance().logEvent("LJ_MM_PLAYLIST");
                    // Sends the adapter's own list object together with the position captured at
                    // bind time.
                    EventBus.getDefault().post(new VideoListPage(videos, position));
                }
            });

            ivMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    PopupMenuUtil.showMenu(ivMore.getContext(), ivMore, new PopupMenuUtil.MenuActionListener() {
                        @Override
                        public void onAddToPlaylist() {
                            // This adapter only posts the VideoContext; adding to a playlist is
                            // left to whoever receives it.
                            EventBus.getDefault().post(new VideoContext(view.getContext(), video));
                        }

                        @Override
                        public void onShowMenu() {
                            PopupMenuUtil.share(view.getContext(), video, ivCover);
                        }
                    });
                }
            });

            ivIndicator.setText("" + (position + 1));
            // Both branches set the text colour, border and background, because a recycled holder
            // may still carry the highlight from another video.
            if (isCurrentVideo(video)) {
                ivIndicator.setTextColor(ivIndicator.getContext().getResources().getColor(R.color.colorAccent));
                ivSelectedBorder.setVisibility(View.VISIBLE);
                root.setBackgroundColor(root.getContext().getResources().getColor(R.color.item_selected_gray));
            } else {
                ivIndicator.setTextColor(ivIndicator.getContext().getResources().getColor(R.color.white));
                ivSelectedBorder.setVisibility(View.INVISIBLE);
                root.setBackgroundColor(root.getContext().getResources().getColor(R.color.app_main_bg_color));
            }
        }
    }
}
