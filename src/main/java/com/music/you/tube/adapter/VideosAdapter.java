/*
 * Shows a mixed list of videos and playlists, with an optional load-more row, and hands user
 * actions back to the screen. items holds YouTubeVideo and YouTubePlaylist objects. For each
 * position, getItemViewType picks a row type, onCreateViewHolder builds the matching holder and
 * onBindViewHolder fills it. Clicks go to the VideoClickListener or PlaylistClickListener when one
 * is set, and adding to a playlist posts a VideoContext on the default EventBus. Callers change
 * data through setItems, appendItems and setLoadState, and each of these redraws every row.
 */
package com.music.you.tube.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.m.mixbox.tunes.R;
import com.music.you.tube.analytics.Analytics;
import com.music.you.tube.listener.PlaylistClickListener;
import com.music.you.tube.listener.VideoClickListener;
import com.music.you.tube.event.download.VideoContext;
import com.music.you.tube.greendao.entity.YouTubePlaylist;
import com.music.you.tube.greendao.entity.YouTubeVideo;
import com.music.you.tube.util.NumberFormatter;
import com.music.you.tube.util.PopupMenuUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class VideosAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The caller's list is kept, not copied, so setItems and appendItems also change that list,
     * and outside changes show after the next redraw.
     */
    private final List<Object> items;
    /**
     * With 0 or 1, the last position is shown as the load-more footer; with 2 there is no footer
     * and every entry gets its own row.
     */
    private int loadState = 0;
    private Context context;
    private VideoClickListener<YouTubeVideo> videoClickListener;
    private PlaylistClickListener playlistClickListener;

    public VideosAdapter(Context context, List<Object> items) {
        // getItemCount tolerates a null list, but setItems, appendItems and binding would throw on
        // one.
        this.items = items;
        this.context = context;
    }

    public void setLoadState(int loadState) {
        this.loadState = loadState;
        // Redraws everything because the footer may appear or vanish at the last position.
        this.notifyDataSetChanged();
    }

    public void setVideoClickListener(VideoClickListener<YouTubeVideo> videoClickListener) {
        // Listeners are read only when a click happens, so they may be set after rows are bound.
        this.videoClickListener = videoClickListener;
    }

    public void setPlaylistClickListener(PlaylistClickListener playlistClickListener) {
        this.playlistClickListener = playlistClickListener;
    }

    public void appendItems(List<Object> data) {
        // New entries go after the current last one, so an entry that was shown as the footer
        // becomes a content row.
        items.addAll(data);
        notifyDataSetChanged();
    }

    public void setItems(List<Object> data) {
        // clear runs before the copy, so passing the adapter's own items list leaves it empty.
        items.clear();
        items.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    // 0 = video, 1 = load-more footer (unless loadState is 2), 2 = playlist
    @Override
    public int getItemViewType(int position) {
        // The footer takes the place of the last entry rather than being added after it. With 5
        // items and loadState 0, positions 0 to 3 show content and position 4 is the footer; with
        // loadState 2, all five show content. Any entry that is not a YouTubePlaylist gets type 0
        // and is later cast to YouTubeVideo.
        if (position + 1 == getItemCount() && (loadState != 2)) {
            return 1;
        } else if (items.get(position) instanceof YouTubePlaylist) {
            return 2;
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof VideoViewHolder) {
            // The favorite listener is removed before setChecked below, because on a recycled
            // holder the previous video's listener would otherwise fire for this change.
            final YouTubeVideo youTubeVideo = (YouTubeVideo) items.get(position);
            (((VideoViewHolder) holder).favorite).setOnCheckedChangeListener(null);
            if (youTubeVideo.isFavorite()) {
                (((VideoViewHolder) holder).favorite).setChecked(true);
            } else {
                (((VideoViewHolder) holder).favorite).setChecked(false);
            }
            Glide.with(context)
                    .load(youTubeVideo.getThumbnailURL())
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .centerCrop()
                    .placeholder(R.mipmap.default_cover)
                    .into(((VideoViewHolder) holder).thumbnail);
            (((VideoViewHolder) holder).title).setText(youTubeVideo.getTitle());
            (((VideoViewHolder) holder).duration).setText(youTubeVideo.getDuration());
            (((VideoViewHolder) holder).views).setText(youTubeVideo.getViewCount());
            (((VideoViewHolder) holder).favorite).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // The box was set before this listener was attached, so binding itself does
                    // not trigger it.
                    if (videoClickListener != null)
                        videoClickListener.onVideoStateChanged(youTubeVideo, isChecked);
                }
            });
            (((VideoViewHolder) holder).share).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The share button sends the video's id to onQueryChanged, not the video
                    // itself.
                    if (videoClickListener != null)
                        videoClickListener.onQueryChanged(youTubeVideo.getId());
                }
            });
            (((VideoViewHolder) holder).more).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    PopupMenuUtil.showMenu((((VideoViewHolder) holder).more).getContext(), (((VideoViewHolder) holder).more), new PopupMenuUtil.MenuActionListener() {
                        @Override
                        public void onAddToPlaylist() {
                            EventBus.getDefault().post(new VideoContext(context, youTubeVideo));
                            Analytics.getInstance().logEvent("LJ_SEARCH_ADDTOPL");
                        }

                        @Override
                        public void onShowMenu() {
                            PopupMenuUtil.share(view.getContext(), youTubeVideo, (((VideoViewHolder) holder).thumbnail));
                        }
                    });
                }
            });
            ((VideoViewHolder) holder).itemView.setTag(youTubeVideo);
            ((VideoViewHolder) holder).itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (videoClickListener != null) {
                        // The video comes from the row's tag, which is set at bind time, while
                        // position is the value captured in that same bind.
                        YouTubeVideo videoItem = (YouTubeVideo) v.getTag();
                        videoClickListener.onVideoPlay(videoItem, position);
                    }
                }
            });
        } else if (holder instanceof LoadMoreViewHolder) {
            LoadMoreViewHolder loadMoreViewHolder = (LoadMoreViewHolder) holder;
            // States 0 and 1 both show the load_more text, and any other state leaves the text as
            // it was. With state 2 there is never a footer row to bind.
            switch (loadState) {
                case 0:
                    loadMoreViewHolder.textView.setText(R.string.load_more);
                    break;
                case 1:
                    loadMoreViewHolder.textView.setText(R.string.load_more);
                    break;
                default:
                    break;
            }
        } else if (holder instanceof ChannelViewHolder) {
            ((ChannelViewHolder) holder).bind((YouTubePlaylist) items.get(position), position);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.video_item, parent, false);
            return new VideoViewHolder(view);
        } else if (viewType == 1) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_load_more_layout, parent, false);
            return new LoadMoreViewHolder(view);
        } else if (viewType == 2) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_item_search_playlist, parent, false);
            return new ChannelViewHolder(view);
        }
        return null;
    }

    /**
     * Static because it needs nothing from the adapter; onBindViewHolder sets its text from
     * loadState.
     */
    public static class LoadMoreViewHolder extends RecyclerView.ViewHolder {
        private TextView textView;

        public LoadMoreViewHolder(View view) {
            super(view);
            textView = (TextView) view.findViewById(R.id.foot_view_item_tv);
        }

    }

    /**
     * Looks its views up with findViewById rather than ButterKnife; onBindViewHolder reads the
     * fields directly.
     */
    class VideoViewHolder extends RecyclerView.ViewHolder {
        ImageView thumbnail;
        TextView title;
        TextView duration;
        TextView views;
        CheckBox favorite;
        ImageView share;
        ImageView more;

        public VideoViewHolder(View itemView) {
            super(itemView);
            thumbnail = ((ImageView) itemView.findViewById(R.id.video_thumbnail));
            title = ((TextView) itemView.findViewById(R.id.video_title));
            duration = ((TextView) itemView.findViewById(R.id.video_duration));
            views = (TextView) itemView.findViewById(R.id.views_number);
            favorite = ((CheckBox) itemView.findViewById(R.id.favoriteButton));
            share = (ImageView) itemView.findViewById(R.id.shareButton);
            more = (ImageView) itemView.findViewById(R.id.item_play_icon_more);
        }
    }

    /**
     * An inner class, so its row click can reach the adapter's playlistClickListener.
     */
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

        public ChannelViewHolder(View itemView) {
            super(itemView);
            root = itemView;
            ButterKnife.bind(this, itemView);
        }


        public void bind(final YouTubePlaylist playlist, final int position) {
            Glide.with(root.getContext())
                    .load(playlist.getThumbnailURL())
                    .placeholder(R.mipmap.default_cover_image)
                    .centerCrop()
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(ivCover);

            tvTitle.setText(playlist.getTitle());
            tvDesc.setText(playlist.getTitle());
            String num = "";
            // A roundToTens result of 10 or more gets a plus sign: 30 shows as "30+", while 4
            // stays "4".
            if (NumberFormatter.roundToTens(playlist.getNumberOfVideos()) >= 10) {
                num = NumberFormatter.roundToTens(playlist.getNumberOfVideos()) + "+";
            } else {
                num += NumberFormatter.roundToTens(playlist.getNumberOfVideos());
            }
            tvNum.setText(num);

            root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Without a listener, the tap does nothing.
                    if (playlistClickListener != null) {
                        playlistClickListener.onPlaylistClick(playlist, position);
                    }
                }
            });
        }
    }

}
