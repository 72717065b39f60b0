/*
 * Displays videos from the adapter's own copy, which setVideos replaces wholesale. A row click
 * reports to an optional VideoClickListener and posts a VideoListPage event on the default
 * EventBus. The favorite checkbox also updates the video object and posts a FavoriteChangedEvent.
 * The current video is taken from PlayService at construction and then changed through
 * setPlayingVideo; rows whose id matches it get the accent number colour, a visible border and a
 * grey background. favoriteVisible and sourceType are set by the owner and read during bind and on
 * clicks.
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
import com.music.you.tube.listener.VideoClickListener;
import com.music.you.tube.event.FavoriteChangedEvent;
import com.music.you.tube.event.VideoListPage;
import com.music.you.tube.event.download.VideoContext;
import com.music.you.tube.fragment.RecentPlaylistFragment;
import com.music.you.tube.greendao.entity.YouTubeVideo;
import com.music.you.tube.player.PlayService;
import com.music.you.tube.util.Logger;
import com.music.you.tube.util.PopupMenuUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Flat list of videos. The playing one is highlighted, and each row has a favorite toggle and an
 * add-to-playlist/share menu.
 */
public class RecentAdapter extends RecyclerView.Adapter {

    /**
     * setVideos clears and refills this list, so later changes to the caller's list are not seen
     * here.
     */
    private ArrayList<YouTubeVideo> videos = new ArrayList<>();

    /**
     * Hidden by default. It controls the checkbox visibility at bind time and whether a row click
     * logs the playlist analytics event.
     */
    private boolean favoriteVisible = false;

    /**
     * Only MODE_FAVORITE changes behaviour: it decides whether a row click posts the whole list or
     * just the clicked video.
     */
    private int sourceType = RecentPlaylistFragment.MODE_HISTORY;

    private YouTubeVideo playingVideo;

    /**
     * Matches by id, not by object identity, and gives false when either side is null. For
     * example, a separate YouTubeVideo instance with the same id as the playing one still counts
     * as playing.
     */
    private boolean isPlaying(YouTubeVideo video) {
        if (playingVideo != null && video != null) {
            return playingVideo.getId().equals(video.getId());
        }
        return false;
    }

    class PlaylistViewHolder extends RecyclerView.ViewHolder {

        View rootView;

        @Bind(R.id.iv_video_playlist_cover) ImageView ivCover;
        @Bind(R.id.tv_video_playlist_title) TextView tvTitle;
        @Bind(R.id.tv_video_playlist_desc) TextView tvDesc;
        @Bind(R.id.tv_video_playlist_sum) TextView tvSum;
        @Bind(R.id.cb_video_playlist_favorite) CheckBox cbFavorite;
        @Bind(R.id.iv_video_playlist_more) ImageView ivMore;

        @Bind(R.id.video_thumbnail_indicator)
        TextView ivIndicator;

        @Bind(R.id.video_thumbnail_selected)
        View ivSelectedBorder;

        public PlaylistViewHolder(View inflate) {
            super(inflate);
            this.rootView = inflate;
            ButterKnife.bind(this, inflate);
        }

        public void bindVideo(final YouTubeVideo video, final int position) {
            // Glide loads the thumbnail asynchronously into the cover, shows the default cover
            // until the image arrives, and caches the source image on disk.
            Glide.with(rootView.getContext())
                    .load(video.getThumbnailURL())
                    .placeholder(R.mipmap.default_cover_image)
                    .centerCrop()
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(ivCover);

            tvTitle.setText(video.getTitle());
            tvDesc.setText(video.getTitle());
            tvSum.setText(video.getDuration());

            // Visibility is set both ways on every bind because holders are recycled and may carry
            // the other state.
            if (favoriteVisible) {
                cbFavorite.setVisibility(View.VISIBLE);
            } else {
                cbFavorite.setVisibility(View.GONE);
            }

            // The check state is reset from the video on each bind. A click listener fires only on
            // user clicks, so this setChecked triggers nothing.
            cbFavorite.setChecked(video.isFavorite());
            cbFavorite.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // On click, the listener runs first, then the video's own flag is set, then
                    // the event is posted, all using the state after the click toggled the box.
                    // The listener therefore sees the video before its favorite flag changes.
                    if (getVideoListener() != null) {
                        getVideoListener().onVideoStateChanged(video, cbFavorite.isChecked());
                    }

                    Logger.log("PlaylistAdapter Video:" + video + " checked=" + cbFavorite.isChecked());
                    video.setFavorite(cbFavorite.isChecked());

                    EventBus.getDefault().post(new FavoriteChangedEvent(video, cbFavorite.isChecked()));
                }
            });

            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (getVideoListener() != null) {
                        getVideoListener().onVideoPlay(video, position);
                    }

                    // The analytics event is logged only when favorites are hidden.
                    if (!favoriteVisible) {
                        Analytics.getInstance().logEvent("LJ_MM_PLAYLIST");
                    }

                    Logger.log("PlaylistAdapter Video:" + video + " is Click.");

                    // Favorite mode posts the whole list with the clicked index. Other modes post
                    // a one-item list with index 0, whatever the row position.
                    if (sourceType == RecentPlaylistFragment.MODE_FAVORITE) {
                        EventBus.getDefault().post(new VideoListPage(videos, position));
                    } else {
                        // This local list shadows the adapter's videos field, which stays
                        // untouched.
                        ArrayList<YouTubeVideo> videos = new ArrayList<YouTubeVideo>();
                        videos.add(video);
                        EventBus.getDefault().post(new VideoListPage(videos, 0));
                    }
                }
            });

            ivMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    // The menu offers two actions: adding posts a VideoContext built from the
                    // clicked view's context, and the other opens sharing with the cover view.
                    PopupMenuUtil.showMenu(ivMore.getContext(), ivMore, new PopupMenuUtil.MenuActionListener() {
                        @Override
                        public void onAddToPlaylist() {
                            EventBus.getDefault().post(new VideoContext(v.getContext(), video));
                        }

                        @Override
                        public void onShowMenu() {
                            PopupMenuUtil.share(v.getContext(), video, ivCover);
                        }
                    });
                }
            });

            // The indicator shows the row number counted from 1, so position 4 shows "5".
            ivIndicator.setText((position+1)+"");
            // Colour, border and background are set in both branches, so a recycled holder that
            // was the playing row loses its highlight.
            if (isPlaying(video)) {
                ivIndicator.setTextColor(ivIndicator.getContext().getResources().getColor(R.color.colorAccent));
                ivSelectedBorder.setVisibility(View.VISIBLE);
                rootView.setBackgroundColor(rootView.getContext().getResources().getColor(R.color.item_selected_gray));
            } else {
                ivIndicator.setTextColor(ivIndicator.getContext().getResources().getColor(R.color.white));
                ivSelectedBorder.setVisibility(View.INVISIBLE);
                rootView.setBackgroundColor(rootView.getContext().getResources().getColor(R.color.app_main_bg_color));
            }
        }
    }

    private VideoClickListener videoListener;

    public VideoClickListener getVideoListener() {
        return videoListener;
    }

    public RecentAdapter(List<YouTubeVideo> videos) {
        setVideos(videos);
        // The playing video is read once here; afterwards only setPlayingVideo changes it.
        playingVideo = PlayService.getCurrentVideo();
    }

    public PlaylistViewHolder createPlaylistViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_item_video_playlist, parent, false);
        return new PlaylistViewHolder(view);
    }

    public void setSourceType(int type) {
        this.sourceType = type;
    }

    public void bindViewHolder(PlaylistViewHolder holder, int position) {
        // A null entry skips binding, so a recycled holder keeps whatever it last showed.
        YouTubeVideo video = videos.get(position);

        if (video != null) {
            holder.bindVideo(video, position);
        }
    }

    public void setVideoListener(VideoClickListener videoListener) {
        this.videoListener = videoListener;
    }

    /**
     * The new video is stored even when it is not listed. A redraw happens only if the list
     * contains it or the previous one, which goes by equals, while isPlaying compares ids.
     */
    public void setPlayingVideo(YouTubeVideo video) {
        boolean wasShown = videos.contains(playingVideo);
        this.playingVideo = video;
        // Example: moving from a video outside the list to one inside it still redraws, because
        // the second check matches.
        if (wasShown || videos.contains(video)) {
            notifyDataSetChanged();
        }
    }

    public void setVideos(List<YouTubeVideo> list) {
        videos.clear();
        // A null list makes addAll throw after the old contents were already cleared. Otherwise
        // every row is redrawn from the new contents.
        videos.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * There is no notify here, so rows already bound keep their checkbox visibility until the next
     * redraw.
     */
    public void setFavoriteVisible(boolean isVisible) {
        this.favoriteVisible = isVisible;
    }

    public void updateVideo(YouTubeVideo video) {
        // Redraws every row when the list holds an element equal to the video; otherwise it does
        // nothing.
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
        // The cast holds because onCreateViewHolder creates only PlaylistViewHolder instances.
        bindViewHolder((PlaylistViewHolder)holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createPlaylistViewHolder(parent, viewType);
    }
}
