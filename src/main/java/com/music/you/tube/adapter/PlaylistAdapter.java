/*
 * Lists a playlist's videos as rows with a cover, title, view count, duration, favorite box, menu
 * button and row number, and marks the row of the current video. The adapter copies the given
 * videos into its own list and reads the current video from PlayService when it is built. It uses
 * viewType, sourceTag and playlist only inside click handlers. Clicks are posted to EventBus as
 * FavoriteChangedEvent, VideoListPage or VideoContext, along with Analytics events that depend on
 * viewType. setCurrentVideo and refreshVideo rebind rows when the list holds the affected video.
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
import com.music.you.tube.greendao.entity.YouTubePlaylist;
import com.music.you.tube.greendao.entity.YouTubeVideo;
import com.music.you.tube.irecyclerview.BaseViewHolder;
import com.music.you.tube.player.PlayService;
import com.music.you.tube.util.Logger;
import com.music.you.tube.util.PopupMenuUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class PlaylistAdapter extends RecyclerView.Adapter<PlaylistAdapter.PlaylistViewHolder> {

    /**
     * These are the viewType values the click handlers check; any other value still posts the
     * events but logs none of these analytics.
     */
    public static int TYPE_ARTIST = 3;

    public static int TYPE_DISCOVERY = 1;

    private YouTubePlaylist playlist;

    /**
     * Compared by id in isCurrentVideo, so a different instance with the same id still counts as
     * current.
     */
    private YouTubeVideo currentVideo;

    private int viewType = TYPE_DISCOVERY;

    class PlaylistViewHolder extends BaseViewHolder {

        @Bind(R.id.cb_video_playlist_favorite)
        CheckBox cbFavorite;

        @Bind(R.id.tv_video_playlist_desc)
        TextView tvDesc;

        @Bind(R.id.iv_video_playlist_cover)
        ImageView ivCover;

        @Bind(R.id.iv_video_playlist_more)
        ImageView ivMore;

        @Bind(R.id.tv_video_playlist_sum)
        TextView tvSum;

        @Bind(R.id.tv_video_playlist_title)
        TextView tvTitle;

        @Bind(R.id.video_thumbnail_indicator)
        TextView ivIndicator;

        @Bind(R.id.video_thumbnail_selected)
        View ivSelectedBorder;

        View itemView;

        public PlaylistViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;

            ButterKnife.bind(this, itemView);
        }

        public void bindVideo(final YouTubeVideo video, final int position) {

            Glide.with(itemView.getContext())
                    .load(video.getThumbnailURL())
                    .placeholder(R.mipmap.default_cover_image)
                    .centerCrop()
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(ivCover);

            tvTitle.setText(video.getTitle());
            tvDesc.setText(video.getViewCount());
            tvSum.setText(video.getDuration());

            // A CheckBox toggles its own state before onClick runs, so isChecked inside the
            // listener is already the new value, and that value is stored and posted.
            cbFavorite.setChecked(video.isFavorite());
            cbFavorite.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Logger.log("PlaylistAdapter Video:" + video + " checked=" + cbFavorite.isChecked());
                    video.setFavorite(cbFavorite.isChecked());
                    EventBus.getDefault().post(new FavoriteChangedEvent(video, cbFavorite.isChecked()));

                    if(viewType == TYPE_DISCOVERY){
                        Analytics.getInstance().logEvent("LJ_DISCOVERY_FAVORITE");
                    }
                }
            });

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Logger.log("PlaylistAdapter Video:" + video + " is Click.");
                    // The event carries the full video list, the clicked index and the playlist,
                    // which stays null unless setPlaylist was called.
                    EventBus.getDefault().post(new VideoListPage(videos, position, playlist));

                    if(viewType == TYPE_DISCOVERY){
                        // Discovery clicks log sourceTag, which is empty until setSourceTag is
                        // called; artist clicks always log ALBUMS.
                        Analytics.getInstance().logEvent("LJ_DISCOVERY_CLICKV", sourceTag);
                    } else if(viewType == TYPE_ARTIST){
                        Analytics.getInstance().logEvent("LJ_ARTIST_CLICKV", "ALBUMS");
                    }
                }
            });
            ivMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    // The menu's add action posts the video with the clicked view's context, while
                    // onShowMenu shares the video using the cover view.
                    PopupMenuUtil.showMenu(ivMore.getContext(), ivMore, new PopupMenuUtil.MenuActionListener() {
                        @Override
                        public void onAddToPlaylist() {
                            EventBus.getDefault().post(new VideoContext(v.getContext(), video));

                            if (viewType == TYPE_DISCOVERY) {
                                Analytics.getInstance().logEvent("LJ_DISCOVERY_ADDTOPL");
                            }
                        }

                        @Override
                        public void onShowMenu() {
                            PopupMenuUtil.share(ivMore.getContext(), video, ivCover);
                        }
                    });
                }
            });

            // Row numbers are one-based: position 0 shows 1.
            ivIndicator.setText("" + (position + 1));
            // Both branches set the text color, the border and the background, so a recycled row
            // never keeps the highlight of an earlier video.
            if (isCurrentVideo(video)) {
                ivIndicator.setTextColor(ivIndicator.getContext().getResources().getColor(R.color.colorAccent));
                ivSelectedBorder.setVisibility(View.VISIBLE);
                itemView.setBackgroundColor(itemView.getContext().getResources().getColor(R.color.item_selected_gray));
            } else {
                ivIndicator.setTextColor(ivIndicator.getContext().getResources().getColor(R.color.white));
                ivSelectedBorder.setVisibility(View.INVISIBLE);
                itemView.setBackgroundColor(itemView.getContext().getResources().getColor(R.color.app_main_bg_color));
            }
        }
    }

    private ArrayList<YouTubeVideo> videos = new ArrayList<>();

    private String sourceTag = "";

    public PlaylistAdapter(List<YouTubeVideo> videos){
        setVideos(videos);
        // The current video is read once here; later changes arrive only through setCurrentVideo.
        this.currentVideo = PlayService.getCurrentVideo();
    }

    private boolean isCurrentVideo(YouTubeVideo video){
        return currentVideo != null && video != null && currentVideo.getId().equals(video.getId());
    }

    @Override
    public PlaylistViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_item_video_playlist, parent, false);
        return new PlaylistViewHolder(itemView);
    }

    public void setViewType(int type){
        this.viewType = type;
    }

    @Override
    public void onBindViewHolder(PlaylistViewHolder holder, int position) {
        YouTubeVideo video = videos.get(position);
        // Null entries are skipped, so bindVideo always receives a video.
        if(video != null) {
            holder.bindVideo(video, position);
        }
    }

    public void setPlaylist(YouTubePlaylist playlist){
        this.playlist = playlist;
    }

    public void setCurrentVideo(YouTubeVideo video){
        // Checked before currentVideo is replaced, so moving away from a video in this list still
        // rebinds and removes its highlight. For example, moving from a listed video to an
        // unlisted one refreshes once.
        boolean wasShown = videos.contains(currentVideo);
        this.currentVideo = video;
        // Rebinds only when the list holds the new or the previous video, as judged by equals.
        if(wasShown || videos.contains(video)){
            notifyDataSetChanged();
        }
    }

    public void setSourceTag(String sourceTag){
        this.sourceTag = sourceTag;
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    public void setVideos(List<YouTubeVideo> videos) {
        // Copying keeps later changes to the caller's list from affecting this adapter until
        // setVideos is called again.
        this.videos.clear();
        this.videos.addAll(videos);
        notifyDataSetChanged();
    }

    public void refreshVideo(YouTubeVideo video){
        // Any match rebinds every row, not just the row showing the video.
        if(videos.contains(video)){
            notifyDataSetChanged();
        }
    }
}
