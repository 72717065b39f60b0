/*
 * Lists YouTubeVideo rows for an artist page, numbering each row and highlighting the one whose id
 * matches the video held as playing. The adapter owns a copy of the videos; setVideos replaces it,
 * and setPlayingVideo and refreshVideo redraw the whole list only when the affected video is in
 * it. Each holder's bind fills the row and wires three actions: the favorite checkbox updates the
 * video and posts a FavoriteChangedEvent, a row tap posts a VideoListPage with the list, the
 * tapped position and the playlist, and the more button opens a popup menu for adding to a
 * playlist or sharing. The type field selects which analytics events those taps log.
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

public class ArtistVideosAdapter extends RecyclerView.Adapter<ArtistVideosAdapter.PlaylistViewHolder> {
    public static int TYPE_TOP_TRACKS=1;
    public static int TYPE_POPULAR_VIDEOS=2;
    /**
     * Read when a row is tapped, not when it is bound, so setType changes the analytics labels of
     * rows already on screen.
     */
    private int type=TYPE_TOP_TRACKS;
    private ArrayList<YouTubeVideo> videos=new ArrayList<>();
    /**
     * Taken from PlayService when the adapter is built and replaced only through setPlayingVideo;
     * rows are compared with it by id.
     */
    private YouTubeVideo playingVideo;
    /**
     * Passed as is in each VideoListPage; it stays null unless setPlaylist is called.
     */
    private YouTubePlaylist playlist;
    private String keyword="";

    public ArtistVideosAdapter(List<YouTubeVideo> videos) {
        setVideos(videos);
        playingVideo = PlayService.getCurrentVideo();
    }

    /**
     * Matches by id rather than by object, so a different instance of the same video still
     * highlights; a null on either side counts as not playing.
     */
    private boolean isPlaying(YouTubeVideo video) {
        if (playingVideo==null||video==null) {
            return false;
        }

        return playingVideo.getId().equals(video.getId());
    }

    @Override
    public PlaylistViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        View v=LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_item_video_playlist_artist,parent,false);
        return new PlaylistViewHolder(v);
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public void onBindViewHolder(PlaylistViewHolder holder, int position) {
        // A null entry is not bound, so that row keeps its recycled contents.
        final YouTubeVideo video=videos.get(position);
        if (null!=video) {
            holder.bind(video,position);
        }
    }

    public void setPlaylist(YouTubePlaylist playlist) {
        this.playlist = playlist;
    }

    /**
     * Refreshes only when the new or the previous video is in this list by equals. Otherwise only
     * the stored value changes, and the next bind uses it.
     */
    public void setPlayingVideo(YouTubeVideo currentVideo) {
        // The old value's membership must be checked before it is overwritten; otherwise moving
        // playback to a video outside this list would leave the old row highlighted.
        boolean wasShown = videos.contains(playingVideo);
        playingVideo = currentVideo;
        if (wasShown || videos.contains(currentVideo)) {
            notifyDataSetChanged();
        }
    }

    /**
     * Set the keyword string.
     * @param keyword keyword
     */
    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setVideos(List<YouTubeVideo> videos) {
        this.videos.clear();
        this.videos.addAll(videos);
        notifyDataSetChanged();
    }

    /**
     * Redraws every row, not just the matching one, and does nothing for a video that is not in
     * the list by equals.
     */
    public void refreshVideo(YouTubeVideo video) {
        if (videos.contains(video)) {
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    class PlaylistViewHolder extends BaseViewHolder {
        View itemView;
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
            this.itemView=itemView;
            ButterKnife.bind(this,itemView);
        }

        /**
         * Rows are numbered from one, so position 0 shows 1 in the indicator.
         */
        public void bind(final YouTubeVideo video, final int position){
            Glide.with(itemView.getContext())
                    .load(video.getThumbnailURL())
                    .placeholder(R.mipmap.default_cover_image)
                    .centerCrop()
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(ivCover);

            tvTitle.setText(video.getTitle());
            tvDesc.setText(video.getTitle());
            tvSum.setText(video.getDuration());
            cbFavorite.setChecked(video.isFavorite());
            // A CheckBox toggles itself before its click listener runs, so isChecked here is
            // already the new state; it is written into the video object through setFavorite and
            // sent in the event.
            cbFavorite.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Logger.log("PlaylistAdapter Video:" + video + " checked=" + cbFavorite.isChecked());
                    video.setFavorite(cbFavorite.isChecked());
                    EventBus.getDefault().post(new FavoriteChangedEvent(video, cbFavorite.isChecked()));
                    // Only the top-tracks list logs favorites; other types log nothing here.
                    if (type==TYPE_TOP_TRACKS) {
                        Analytics.getInstance().logEvent("LJ_DISCOVERY_FAVORITE");
                    }
                }
            });
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Logger.log("PlaylistAdapter Video:" + video + " is Click.");
                    // Sends the adapter's own list object, not a copy, with the position captured
                    // at bind time; every list change here triggers a full rebind, so that
                    // position matches the current list.
                    EventBus.getDefault().post(new VideoListPage(videos, position, playlist));

                    // TYPE_POPULAR_VIDEOS logs the POPULAR_VIDEOS label; any other type value logs
                    // no click event.
                    if (type==TYPE_TOP_TRACKS) {
                        Analytics.getInstance().logEvent("LJ_ARTIST_CLICKV","TOP_TRACKS");
                    }else if (type==TYPE_POPULAR_VIDEOS) {
                        Analytics.getInstance().logEvent("LJ_ARTIST_CLICKV","POPULAR_VIDEOS");
                    }
                }
            });
            ivMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    PopupMenuUtil.showMenu(ivMore.getContext(),
                            ivMore, new PopupMenuUtil.MenuActionListener() {
                                @Override
                                public void onAddToPlaylist() {
                                    // Posts a VideoContext pairing the clicked view's context with
                                    // this row's video.
                                    EventBus.getDefault().post(new VideoContext(view.getContext(), video));
                                }
                                @Override
                                public void onShowMenu() {
                                    // Shares the video through PopupMenuUtil, passing the cover
                                    // image view along with it.
                                    PopupMenuUtil.share(ivMore.getContext(),video,ivCover);
                                }
                            });
                }
            });

            // set the indicator number
            ivIndicator.setText(""+(position+1));

            // Highlight the item of the video that is currently playing
            if (isPlaying(video)) {
                ivIndicator.setTextColor(ivIndicator.getContext().getResources()
                        .getColor(R.color.colorAccent));
                ivSelectedBorder.setVisibility(View.VISIBLE);
                itemView.setBackgroundColor(itemView.getContext().getResources()
                        .getColor(R.color.item_selected_gray));
            } else {
                // Every property set in the highlighted branch is reset here because holders are
                // recycled; dropping any of them would let a highlight carry over to another
                // video's row.
                ivIndicator.setTextColor(ivIndicator.getContext().getResources()
                        .getColor(R.color.white));
                ivSelectedBorder.setVisibility(View.INVISIBLE);
                itemView.setBackgroundColor(itemView.getContext().getResources()
                        .getColor(R.color.app_main_bg_color));
            }
        }
    }
}
