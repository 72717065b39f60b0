/*
 * Binds queued videos to rows that show a cover, title, view count, duration, favourite box and a
 * 1-based number. When a PlayService is set, each row asks it for the current index so the playing
 * row can be highlighted; the service and the listener may both be set after construction. Taps
 * and favourite toggles go to the VideoClickListener. addVideos appends to the shared list and
 * announces only the inserted range.
 */
package com.music.you.tube.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.m.mixbox.tunes.R;
import com.music.you.tube.greendao.entity.YouTubeVideo;
import com.music.you.tube.irecyclerview.BaseViewHolder;
import com.music.you.tube.listener.VideoClickListener;
import com.music.you.tube.player.PlayService;

import java.util.List;

/**
 * The play queue: one numbered row per queued video, the row PlayService is playing marked.
 */
public class VideoListAdapter extends RecyclerView.Adapter<VideoListAdapter.VideoViewHolder> {
    private final Context context;
    /**
     * Kept as passed in, so the caller's list follows addVideos.
     */
    private final List<YouTubeVideo> videos;
    /**
     * Optional; while it is null, no row is highlighted.
     */
    private PlayService playService;
    /**
     * Optional; taps and toggles only update the row while it is null.
     */
    private VideoClickListener<YouTubeVideo> listener;

    public VideoListAdapter(Context context, List<YouTubeVideo> videos) {
        this.context = context;
        this.videos = videos;
    }

    public void setPlayService(PlayService playService) {
        this.playService = playService;
    }

    public void setOnItemClickListener(VideoClickListener<YouTubeVideo> listener) {
        this.listener = listener;
    }

    public void addVideos(List<YouTubeVideo> list) {
        // Captured before adding: with 5 videos and 3 added, positions 5 to 7 are announced as
        // inserted.
        int start = videos.size();
        videos.addAll(list);
        notifyItemRangeInserted(start, list.size());
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    @Override
    public VideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with the parent so it gets the parent's layout params, but not attached; the
        // RecyclerView attaches it.
        return new VideoViewHolder(LayoutInflater.from(context).inflate(R.layout.adapter_item_video_playlist, parent, false));
    }

    @Override
    public void onBindViewHolder(VideoViewHolder holder, int position) {
        holder.bind(videos.get(position), position);
    }

    class VideoViewHolder extends BaseViewHolder {
        final ImageView cover;
        final TextView title;
        final TextView desc;
        final TextView duration;
        final CheckBox favorite;
        final TextView indicator;
        final View selectedBorder;

        VideoViewHolder(View itemView) {
            super(itemView);
            cover = (ImageView) itemView.findViewById(R.id.iv_video_playlist_cover);
            title = (TextView) itemView.findViewById(R.id.tv_video_playlist_title);
            desc = (TextView) itemView.findViewById(R.id.tv_video_playlist_desc);
            duration = (TextView) itemView.findViewById(R.id.tv_video_playlist_sum);
            favorite = (CheckBox) itemView.findViewById(R.id.cb_video_playlist_favorite);
            indicator = (TextView) itemView.findViewById(R.id.video_thumbnail_indicator);
            selectedBorder = itemView.findViewById(R.id.video_thumbnail_selected);
            // The more button is hidden on every row of this list.
            itemView.findViewById(R.id.iv_video_playlist_more).setVisibility(View.GONE);
        }

        /**
         * Sets every text, listener and highlight again, as the row may be recycled.
         */
        void bind(final YouTubeVideo video, final int position) {
            // DiskCacheStrategy.SOURCE keeps the downloaded image itself on disk, and the
            // placeholder shows until the image arrives.
            Glide.with(context)
                    .load(video.getThumbnailURL())
                    .placeholder(R.mipmap.default_cover_image)
                    .centerCrop()
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(cover);
            title.setText(video.getTitle());
            // The desc view shows the view count, and the sum view shows the duration.
            desc.setText(video.getViewCount());
            duration.setText(video.getDuration());
            favorite.setChecked(video.isFavorite());
            favorite.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The box has already toggled when onClick runs.
                    video.setFavorite(favorite.isChecked());
                    if (listener != null) listener.onVideoStateChanged(video, favorite.isChecked());
                }
            });
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the position captured at bind time, the same value that is compared
                    // with the service's current index below.
                    if (listener != null) listener.onVideoPlay(video, position);
                }
            });
            // Shown 1-based, so position 0 reads 1.
            indicator.setText(String.valueOf(position + 1));
            // The adapter position is compared directly with the service's index, so the highlight
            // follows whichever row shares the playing index.
            boolean playing = playService != null && playService.getCurrentIndex() == position;
            indicator.setTextColor(context.getResources().getColor(playing ? R.color.colorAccent : R.color.white));
            selectedBorder.setVisibility(playing ? View.VISIBLE : View.INVISIBLE);
            itemView.setBackgroundColor(context.getResources().getColor(playing ? R.color.item_selected_gray : R.color.app_main_bg_color));
        }
    }
}
