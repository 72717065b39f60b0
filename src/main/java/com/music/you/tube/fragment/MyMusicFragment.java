/*
 * Builds the my-music screen from local database queries: a preview of play history, the count and
 * cover of favorite videos, and the user's playlists with their video counts. initView fills all
 * three sections, and initData attaches click handlers that log an analytics event and then either
 * ask MainActivity to open the history or favorites list or post a ChooseAccountEvent for
 * importing. Bus events keep the sections current: favorite changes refresh the favorites entry
 * after a short delay, music changes rebuild the history preview, and playlist changes reload the
 * playlists. Each of these is posted to the fragment's handler rather than run inside the
 * subscriber call.
 */
package com.music.you.tube.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.m.mixbox.tunes.R;
import com.music.you.tube.activity.MainActivity;
import com.music.you.tube.adapter.RecentAdapter;
import com.music.you.tube.adapter.UserMusicAdapter;
import com.music.you.tube.analytics.Analytics;
import com.music.you.tube.listener.VideoClickListener;
import com.music.you.tube.event.FavoriteChangedEvent;
import com.music.you.tube.event.PlaylistChangeEvent;
import com.music.you.tube.event.download.ChooseAccountEvent;
import com.music.you.tube.event.MusicChangeEvent;
import com.music.you.tube.greendao.entity.YouTubePlaylist;
import com.music.you.tube.greendao.entity.YouTubeVideo;
import com.music.you.tube.greendao.operator.PlayListVideoOperator;
import com.music.you.tube.greendao.operator.YoutubePlayListOperator;
import com.music.you.tube.greendao.operator.YoutubeVideoOperator;
import com.music.you.tube.util.Logger;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MyMusicFragment extends BaseFragment {

    @Bind(R.id.block_more)
    TextView block_more;
    @Bind(R.id.block_recyclerview)
    RecyclerView block_recyclerview;
    @Bind(R.id.block_nodata)
    LinearLayout block_nodata;
    @Bind(R.id.favorite_playlist)
    RelativeLayout favorite_playlist;
    @Bind(R.id.block_title_playlist_fa_num)
    TextView fa_num;
    @Bind(R.id.iv_channel_playlist_cover)
    ImageView ivFavorite;

    @Bind(R.id.block_recyclerview_playlist)
    RecyclerView block_recyclerview_playlist;

    private RecentAdapter recentAdapter;
    @Bind(R.id.import_playlist)
    RelativeLayout import_playlist;

    @Override
    protected void initView() {
        // History and favorites read straight from the database and need only the bound views, so
        // they can run before the playlist adapter exists.
        refreshHistory();
        refreshFavorites();
        playlistAdapter =new UserMusicAdapter();
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        block_recyclerview_playlist.setLayoutManager(layoutManager);
        block_recyclerview_playlist.setAdapter(playlistAdapter);

        // This must stay after playlistAdapter is created, because loadPlaylists passes its result
        // straight to that adapter.
        loadPlaylists(null);
    }

    @Override
    protected void handleFavoriteEvent(FavoriteChangedEvent event) {
        super.handleFavoriteEvent(event);
        if (recentAdapter != null) {
            recentAdapter.updateVideo(event.getVideo());
        }
    }

    @Override
    protected void handlePlayingEvent(MusicChangeEvent event) {
        super.handlePlayingEvent(event);
        if (recentAdapter != null) {
            recentAdapter.setPlayingVideo(event.getVideo());
        }
    }

    @Override
    protected void initData() {
        block_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.getInstance().logEvent("LJ_MM_HISTORY");
                // The history screen opens only when the host is MainActivity; in any other host
                // the tap just logs the event.
                if (activity instanceof MainActivity) {
                    ((MainActivity) activity).showRecentPlaylists(RecentPlaylistFragment.MODE_HISTORY);
                }
            }
        });

        favorite_playlist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Analytics.getInstance().logEvent("LJ_MM_FAVORITE");
                if (activity instanceof MainActivity) {
                    ((MainActivity) activity).showRecentPlaylists(RecentPlaylistFragment.MODE_FAVORITE);
                }
            }
        });

        import_playlist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Logger.log("import");
                Analytics.getInstance().logEvent("LJ_MM_IMPORT");
                // Nothing here performs the import; the fragment only posts a ChooseAccountEvent
                // for whichever subscriber receives it.
                EventBus.getDefault().post(new ChooseAccountEvent());
            }
        });
    }

    public void refreshFavorites() {
        List<YouTubeVideo> favoriteVideos = YoutubeVideoOperator.getInstance().getAllFavorite();
        if (favoriteVideos.size() > 0) {
            // The cover comes from the last video in the returned list; with three favorites,
            // index 2 supplies the thumbnail and the count text reads 3.
            String url = favoriteVideos.get(favoriteVideos.size() - 1).getThumbnailURL();
            // With an empty thumbnail URL the image view keeps whatever it showed before, while
            // the count is still updated.
            if (!TextUtils.isEmpty(url)) {
                // Glide loads into the view asynchronously, showing the default cover until the
                // image arrives; DiskCacheStrategy.SOURCE keeps the downloaded original in the
                // disk cache.
                Glide.with(ivFavorite.getContext())
                        .load(url)
                        .placeholder(R.mipmap.default_cover_image)
                        .centerCrop()
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .into(ivFavorite);
            }
            fa_num.setText(favoriteVideos.size() + "");
        } else {
            // No favorites clears the count to an empty string rather than showing 0, and resets
            // the cover so the image of a removed last favorite does not linger.
            fa_num.setText("");
            ivFavorite.setImageResource(R.mipmap.default_cover_image);
        }
    }

    public void refreshHistory() {
        // A fresh layout manager and adapter are built on every call, so each refresh replaces the
        // whole preview list instead of updating it in place.
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        block_recyclerview.setLayoutManager(layoutManager);
        List<YouTubeVideo> videos = YoutubeVideoOperator.getInstance().getAllHistoryRecords();
        List<YouTubeVideo> recentVideos = new ArrayList<>();

        // Preview at most the two latest history entries
        if (videos != null && videos.size() > 0) {
            // videos is known to be non-empty here, so length is 1 for a single record and 2
            // otherwise; with five records, entries 0 and 1 are copied.
            int length = videos.size() < 2 ? 1 : 2;
            // addAll copies the elements, so the adapter gets its own list rather than a view
            // backed by videos.
            recentVideos.addAll(videos.subList(0, length));
        }

        if (recentVideos.size() == 0) {
            block_nodata.setVisibility(View.VISIBLE);
        } else {
            block_nodata.setVisibility(View.GONE);
        }

        recentAdapter = new RecentAdapter(recentVideos);


        recentAdapter.setVideoListener(new VideoClickListener() {
            @Override
            public void onVideoPlay(Object item, int position) {
                // Playing from the preview only logs an analytics event here; the other two
                // callbacks do nothing.
                Analytics.getInstance().logEvent("LJ_MM_CLICKHISTORYV");
            }

            @Override
            public void onVideoStateChanged(YouTubeVideo video, boolean isPlaying) {

            }

            @Override
            public void onQueryChanged(String query) {

            }
        });

        block_recyclerview.setAdapter(recentAdapter);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_recent, container, false);
    }

    @Subscribe
    public void onEventMainThread(FavoriteChangedEvent event) {
        // The favorites entry is re-read from the database on the handler's queue 300 ms after the
        // event arrives, rather than inside the subscriber call.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshFavorites();
            }
        }, 300);

    }

    @Subscribe
    public void onEventMainThread(MusicChangeEvent event) {
        Logger.log("PlayActionPlayEvent");
        // Any music change rebuilds the whole history preview from the database; posting to the
        // handler moves that work out of the subscriber call.
        handler.post(new Runnable() {
            @Override
            public void run() {
                refreshHistory();
            }
        });
    }


    /**
     * Holds the list last read by loadPlaylists, which is the same list handed to playlistAdapter.
     */
    private List<YouTubePlaylist> playlists;
    private UserMusicAdapter playlistAdapter;

    private void loadPlaylists(List<YouTubePlaylist> changedPlaylists) {
        playlists = YoutubePlayListOperator.getInstance().loadAll();
        // Every call re-reads all playlists and then runs one video query per playlist to fill its
        // count; a playlist whose query returns null gets 0, and one with four videos gets 4.
        for (YouTubePlaylist playlist : playlists) {
            List<YouTubeVideo> videos = PlayListVideoOperator.getInstance().loadByPlaylistId(playlist.getId());
            playlist.setNumberOfVideos(videos == null ? 0L : videos.size());
        }
        playlistAdapter.setPlaylists(playlists);
    }

    @Subscribe
    public void onPlayListChange(final PlaylistChangeEvent messageEvent) {
        // Reloading runs through the handler, like the other subscribers, instead of inside the
        // bus callback.
        handler.post(new Runnable() {
            @Override
            public void run() {
                loadPlaylists(messageEvent.getPlaylists());
            }
        });
    }

}
