/*
 * Runs the full-screen player screen. It binds to PlayService, and once the binder arrives it
 * wires the floating window's control views, fills the queue list from the service playlist and
 * applies intent extras ("video", "videos", "position", "playlistId", "ShowGoToApp", "showmode").
 * onNewIntent applies the same extras later. More queue items are paged in through three loaders,
 * chosen by next-page token and playlist id; new videos are appended to both the service and the
 * adapter. The @Subscribe handlers update the controls from player events, mostly through handler,
 * and most of them assume the service and control views already exist.
 */
package com.music.you.tube.activity;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import com.m.mixbox.tunes.R;
import com.music.you.tube.YTApplication;
import com.music.you.tube.YoutubePlayerView;
import com.music.you.tube.adapter.VideoListAdapter;
import com.music.you.tube.analytics.Analytics;
import com.music.you.tube.event.FavoriteChangedEvent;
import com.music.you.tube.event.PlayerScreenPausedEvent;
import com.music.you.tube.event.SingleVideoQueueEvent;
import com.music.you.tube.event.artist.ArtistSelectedEvent;
import com.music.you.tube.event.download.VideoActionContext;
import com.music.you.tube.event.player.BufferingEvent;
import com.music.you.tube.event.player.CompleteEvent;
import com.music.you.tube.event.player.PausedEvent;
import com.music.you.tube.event.player.PlayerPausedEvent;
import com.music.you.tube.event.player.PlayingEvent;
import com.music.you.tube.event.player.ReadyEvent;
import com.music.you.tube.event.PlaybackTimeEvent;
import com.music.you.tube.event.player.StopEvent;
import com.music.you.tube.event.player.StoppedEvent;
import com.music.you.tube.event.PlayerErrorEvent;
import com.music.you.tube.event.MusicChangeEvent;
import com.music.you.tube.event.playmode.PlayModeChangedEvent;
import com.music.you.tube.floatview.FloatViewManager;
import com.music.you.tube.floatview.FloatingMode;
import com.music.you.tube.greendao.entity.YouTubePlaylist;
import com.music.you.tube.greendao.entity.YouTubeVideo;
import com.music.you.tube.irecyclerview.IRecyclerView;
import com.music.you.tube.irecyclerview.LoadMoreFooterView;
import com.music.you.tube.irecyclerview.OnLoadMoreListener;
import com.music.you.tube.listener.VideoClickListener;
import com.music.you.tube.loader.NextPageLoader;
import com.music.you.tube.loader.PlaylistVideosLoader;
import com.music.you.tube.loader.RelatedVideosLoader;
import com.music.you.tube.net.callback.ApiCallback;
import com.music.you.tube.net.request.ArtistRequest;
import com.music.you.tube.net.request.PlayFailReport;
import com.music.you.tube.net.model.Artist;
import com.music.you.tube.net.result.ArtistResult;
import com.music.you.tube.player.PlayModeEnum;
import com.music.you.tube.player.PlayService;
import com.music.you.tube.util.AppLinkUtils;
import com.music.you.tube.util.AppPreferences;
import com.music.you.tube.util.ArtistPopupMenu;
import com.music.you.tube.util.Logger;
import com.music.you.tube.util.MainHandler;
import com.music.you.tube.util.QualityUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MusicActivity extends BaseActivity {
    /**
     * Incremented on every onPause of any instance. Because it is public and static, the count is
     * shared by all instances and outlives any one activity.
     */
    public static int pauseCount = 0;
    /**
     * The thin bar shown whenever the overlay controls are hidden. The time handlers keep its max
     * and progress equal to seekBar's.
     */
    @Bind(R.id.play_progress)
    ProgressBar play_progress;
    /**
     * These control views stay null until bindFloatingControls runs from setupPlayerControls, after the
     * service connects. Handlers that touch them assume that has happened.
     */
    View controlLayout;
    FrameLayout controlsLayout;
    ImageView controlBtnBack;
    TextView titleView;
    ImageView controlBtnRandom;
    ImageView controlBtnSkipPrevious;
    ImageView controlBtnPlayPause;
    ImageView controlBtnSkipNext;
    ImageView controlBtnQueueMode;
    TextView currentDurationView;
    SeekBar seekBar;
    TextView totalDurationView;
    TextView qualityView;
    ImageView fullScreenButton;
    ProgressBar controlProgress;
    @Bind(R.id.playing_title)
    TextView playing_title;
    @Bind(R.id.playing_author)
    TextView playing_author;
    @Bind(R.id.playing_favorite)
    CheckBox playing_favorite;
    @Bind(R.id.playing_list)
    IRecyclerView videosFoundListView;
    @Bind(R.id.add_toPLayList)
    ImageView add_toPLayList;
    @Bind(R.id.artist)
    ImageView artist;
    @Bind(R.id.playing_msg_line1)
    LinearLayout playing_msg_line1;
    /**
     * Filled from the floating control view in bindFloatingControls, like the views above.
     * showGoAppButton skips it while it is still null.
     */
    TextView goAppButton;
    /**
     * Playlist behind the queue. It is null until onServiceConnected or onNewIntent sets it, and
     * "" when the extras carried none. Its "RD" substring selects the related-videos loader, and
     * hasMoreVideos and requestNextPage both test it.
     */
    private String playlistId;
    private YoutubePlayerView playerView;
    private LinearLayout playerContainer;
    private PlayService playService;
    private VideoListAdapter adapter;
    /**
     * The activity's snapshot of the service playlist, made by loadPlayQueue and given to the
     * adapter. Paging reads its last element for the next token, the page end and the video id.
     */
    private List<YouTubeVideo> videos = new ArrayList<>();
    private PlaylistLoaderCallbacks playlistCallbacks;
    private RelatedVideosLoaderCallbacks relatedCallbacks;
    private NextPageLoaderCallbacks nextPageCallbacks;
    private LoadMoreFooterView loadMoreFooter;
    /**
     * Set true when startLoader starts a page request, and false when any of the three load
     * callbacks finishes.
     */
    private boolean isLoadingMore = false;
    private boolean isRefreshing = false;
    private LinearLayoutManager layoutManager;
    /**
     * Set only by scrollToVideo when the target lies below the visible rows. The first scroll then
     * only brings the target on screen, and the scroll listener finishes aligning it to the top.
     */
    private boolean scrollToPending;
    private int scrollTargetPosition;
    /**
     * The only place playService is assigned. Every handler that calls playService without a null
     * check relies on this connection having fired first.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Logger.debug("mPlayServiceConnection onServiceConnected");
            playService = ((PlayService.PlayBinder) service).getService();
            // Must run before showGoAppButton, because goAppButton is only filled by
            // bindFloatingControls inside setupPlayerControls.
            setupPlayerControls();
            Intent intent = getIntent();
            final Bundle bundle = intent.getExtras();
            if (bundle != null) {
                // An absent flag defaults to 2. showGoAppButton shows the button only for 1.
                int showGoApp = intent.getIntExtra("ShowGoToApp", 2);
                Logger.debug("onNewIntent  Goto App flag=" + showGoApp);
                showGoAppButton(showGoApp);

                String id = bundle.getString("playlistId");

                // A missing or empty id becomes "", so the later playlistId.contains calls never
                // see null on this path.
                if (TextUtils.isEmpty(id)) {
                    playlistId = "";
                } else {
                    playlistId = id;
                }

                // A single "video" extra is appended, then playback starts from it, the last index
                // of the service playlist.
                YouTubeVideo youTubeVideo = (YouTubeVideo) bundle.get("video");
                if (youTubeVideo != null) {
                    List<YouTubeVideo> list = new ArrayList<YouTubeVideo>();
                    list.add(youTubeVideo);
                    playService.appendVideos(list);
                    // Example: with 4 videos already queued, the appended one is at index size 5 -
                    // 1 = 4.
                    if (playService.getPlaylist().size() > 0) {
                        playService.playIndex(playService.getPlaylist().size() - 1);
                        loadPlayQueue();
                    }
                }
                // Applied after the single video, so when both extras are present the list
                // replacement comes last. A missing "position" reads as 0.
                List<YouTubeVideo> videos = (List<YouTubeVideo>) bundle.get("videos");
                if (videos != null && videos.size() > 0) {
                    int position = bundle.getInt("position");
                    playService.replaceVideos(videos, position);
                    loadPlayQueue();
                }
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Logger.debug("mPlayServiceConnection Disconnected");
        }
    };
    /**
     * Undoes what setupPlayerControls shows: it hides the overlay and brings back the thin
     * progress bar, the same swap the controlsLayout toggle makes.
     */
    Runnable hideControlsRunnable = new Runnable() {
        @Override
        public void run() {
            controlsLayout.setVisibility(View.GONE);
            play_progress.setVisibility(View.VISIBLE);
        }
    };

    /**
     * Shows the button only for flag 1; any other value hides it.
     */
    private void showGoAppButton(int flag) {
        if (goAppButton != null) {
            if (flag == 1) {
                goAppButton.setVisibility(View.VISIBLE);
            } else {
                goAppButton.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Picks a loader from the bundle. A non-empty nextToken uses id 1002 (NextPageLoader). Without
     * one, an id lacking "RD" uses 1001 (PlaylistVideosLoader with begin/end), and one containing
     * "RD" uses 1003 (RelatedVideosLoader with videoId). restartLoader replaces any earlier loader
     * with that id, and forceLoad starts it at once. Requires a non-null playlistId.
     */
    private void startLoader(Bundle bundle) {
        String nextToken = bundle.getString("nextToken");
        if (!TextUtils.isEmpty(nextToken)) {
            getSupportLoaderManager().restartLoader(1002, bundle, nextPageCallbacks).forceLoad();
        } else {
            if (!playlistId.contains("RD")) {
                getSupportLoaderManager().restartLoader(1001, bundle, playlistCallbacks).forceLoad();
            } else {
                getSupportLoaderManager().restartLoader(1003, bundle, relatedCallbacks).forceLoad();
            }
        }

        isLoadingMore = true;
    }

    /**
     * Hides the artist icon, then requests the artists of the given video. On success the icon
     * reappears, and a tap on it opens a popup listing them; on failure or no data it stays
     * hidden. Each outcome re-posts its view change through handler.
     */
    private void loadArtistInfo(final YouTubeVideo video) {
        artist.setVisibility(View.GONE);
        MainHandler.getHandler().post(new Runnable() {
            @Override
            public void run() {
                ArtistRequest artistRequest = new ArtistRequest();
                artistRequest.add("artist");
                artistRequest.add(ArtistRequest.buildParams(video.getId()));
                artistRequest.enqueue(new ApiCallback<ArtistResult>() {
                    @Override
                    public void onSuccess(final ArtistResult artistResult) {
                        Logger.debug(artistResult.getItems().toString());
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                Analytics.getInstance().logEvent("LJ_PLAYER_SHOWARTISTICON");
                                artist.setVisibility(View.VISIBLE);
                                // The listener is replaced on each successful lookup, so the popup
                                // always lists the newest result.
                                artist.setOnClickListener(new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        Analytics.getInstance().logEvent("LJ_PLAYER_CLICKARTISTICON");
                                        ArtistPopupMenu.showArtistMenu(MusicActivity.this, artist, artistResult.getItems(), new ArtistPopupMenu.ArtistSelectListener() {
                                            @Override
                                            public void onArtistSelected(Artist artist) {
                                                Logger.debug("choose " + artist.toString());
                                                Analytics.getInstance().logEvent("LJ_PLAYER_CLICKARTIST");

                                                // Shrinks the player to the small window and sends
                                                // this task back before bringing MainActivity
                                                // forward. ArtistSelectedEvent is then posted for
                                                // whichever subscriber handles it.
                                                minimizeToSmallWindow();
                                                moveTaskToBack(true);
                                                //enter main
                                                Intent intent = new Intent(MusicActivity.this, MainActivity.class);
                                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
                                                // The PendingIntent is sent immediately rather than
                                                // kept. A CanceledException is only printed.
                                                PendingIntent pi = PendingIntent.getActivity(MusicActivity.this, 0, intent, PendingIntent.FLAG_IMMUTABLE);
                                                try {
                                                    pi.send();
                                                } catch (PendingIntent.CanceledException e) {
                                                    e.printStackTrace();
                                                }
                                                EventBus.getDefault().post(new ArtistSelectedEvent(artist));
                                            }
                                        });
                                    }
                                });
                            }
                        });
                    }

                    @Override
                    public void onFailed(String msg) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                artist.setVisibility(View.GONE);
                            }
                        });
                        Logger.info("artist failed " + msg);
                    }

                    @Override
                    public void onNoData() {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                artist.setVisibility(View.GONE);
                            }
                        });
                        Logger.info("artist no data");
                    }
                });
            }
        });
    }

    /**
     * Scrolls the queue so the item at index sits at the top, in one of three cases. At or above
     * the first visible row, scrollToPosition is enough. Within the visible rows it scrolls by
     * that child's top, e.g. index 7 with row 5 first uses child 2. Below the last visible row,
     * scrollToPosition only brings it into view, so scrollToPending lets the listener finish.
     * Indexes outside the adapter, including -1, return at once.
     */
    private void scrollToVideo(int index) {
        if (index < 0 || index >= adapter.getItemCount()) return;
        scrollTargetPosition = index;
        videosFoundListView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (scrollToPending) {
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        scrollToPending = false;
                        // Same offset arithmetic as the visible case. The child-count check skips
                        // the move if the target is not among the laid-out children.
                        int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                        int visibleItemIndex = scrollTargetPosition - firstVisibleItem;
                        if (visibleItemIndex >= 0 && visibleItemIndex < videosFoundListView.getChildCount()) {
                            int moveDistance = videosFoundListView.getChildAt(visibleItemIndex).getTop();
                            videosFoundListView.smoothScrollBy(0, moveDistance);
                        }
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Whichever callback sees the flag first clears it, so the alignment runs once:
                // instantly here, or animated in the idle branch above.
                if (scrollToPending) {
                    scrollToPending = false;
                    int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                    int visibleItemIndex = scrollTargetPosition - firstVisibleItem;
                    if (visibleItemIndex >= 0 && visibleItemIndex < videosFoundListView.getChildCount()) {
                        int moveDistance = videosFoundListView.getChildAt(visibleItemIndex).getTop();
                        videosFoundListView.scrollBy(0, moveDistance);
                    }
                }
            }
        });

        // Positions are read only after the listener is installed, so the case that sets
        // scrollToPending already has its follow-up in place.
        int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
        int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
        if (index <= firstVisibleItem) {
            videosFoundListView.scrollToPosition(index);
        } else if (index <= lastVisibleItem) {
            int visitItemIndex = index - firstVisibleItem;
            int moveDistance = videosFoundListView.getChildAt(visitItemIndex).getTop();
            videosFoundListView.scrollBy(0, moveDistance);
        } else {
            videosFoundListView.scrollToPosition(index);
            scrollToPending = true;
        }
    }

    @Override
    protected void initView() {
        add_toPLayList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.getInstance().logEvent("LJ_PLAYER_ADDTOPL");
                // Uses the service's current index; nothing is posted before the service binds or
                // while nothing has played. Handled by onEventMainThread(VideoActionContext) below.
                if (playService != null && playService.getCurrentIndex() >= 0) {
                    EventBus.getDefault().post(new VideoActionContext(MusicActivity.this, playService.getPlaylist().get(playService.getCurrentIndex())));
                }
            }
        });
        // Jumps the queue to the playing video. playService is not null-checked, but adapter is
        // non-null only after loadPlayQueue, which itself needs the service.
        playing_msg_line1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (videosFoundListView != null && adapter != null && layoutManager != null) {
                    scrollToVideo(playService.getCurrentIndex());
                }
            }
        });

    }

    /**
     * Runs on each service connection. It binds the floating control views, sizes the player area,
     * attaches the floating player and installs every control listener. It must follow the
     * playService assignment, since it reads getPlayerView and the listeners call the service
     * directly.
     */
    public void setupPlayerControls() {
        bindFloatingControls();
        controlBtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MusicActivity.this.onBackPressed();
            }
        });
        playerView = playService.getPlayerView();
        playerContainer = (LinearLayout) findViewById(R.id.ll_player_container);
        // The PLAYER window (FloatViewManager) is screen width x 9/16 high and covers this area exactly
        playerContainer.getLayoutParams().height = getWindowManager().getDefaultDisplay().getWidth() * 9 / 16;
        playerContainer.requestLayout();
        attachFloatingPlayer();
        // Controls start visible with the thin bar hidden. Every place in this class that changes
        // one of these two views changes the other in the same step.
        controlsLayout.setVisibility(View.VISIBLE);
        play_progress.setVisibility(View.INVISIBLE);
        // A tap on the outer layout only ever shows the controls. Hiding them is left to the
        // controlsLayout toggle below.
        controlLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                controlsLayout.setVisibility(View.VISIBLE);
                play_progress.setVisibility(View.INVISIBLE);
                if (controlsLayout.getVisibility() != View.VISIBLE) {
                    controlsLayout.setVisibility(View.VISIBLE);
                    play_progress.setVisibility(View.INVISIBLE);
                }
            }
        });
        controlsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (controlsLayout.getVisibility() == View.VISIBLE) {
                    controlsLayout.setVisibility(View.GONE);
                    play_progress.setVisibility(View.VISIBLE);
                } else {
                    controlsLayout.setVisibility(View.VISIBLE);
                    play_progress.setVisibility(View.INVISIBLE);
                }
            }
        });
        // The random button steps the play mode forward and the queue-mode button steps it back.
        // The PlayModeChangedEvent handler redraws both icons from the saved mode.
        controlBtnRandom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playService.cyclePlayModeNext();
            }
        });
        controlBtnQueueMode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playService.cyclePlayModePrevious();
            }
        });
        controlBtnSkipNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playService.playNext();
            }
        });
        controlBtnSkipPrevious.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playService.playPrevious();
            }
        });
        // The action depends on the player state. BUFFERING with a nonzero position pauses and
        // resets the controls at once; at position 0 it starts. PLAYING pauses and PAUSED resumes.
        // STOPED and CUED replay the current index, and any other state starts playback.
        controlBtnPlayPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.info(playService.getPlayerState() + " click");
                if (playService.getPlayerState() == YoutubePlayerView.STATE.BUFFERING) {
                    if (playService.getCurrentPosition() != 0) {
                        playService.pausePlayback();
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                controlProgress.setVisibility(View.GONE);
                                controlBtnPlayPause.setImageResource(R.mipmap.ic_play_white);
                                totalDurationView.setText("--:--");
                                currentDurationView.setText("--:--");
                            }
                        });

                    } else {
                        playService.startPlayback();
                    }
                } else if (playService.getPlayerState() == YoutubePlayerView.STATE.PLAYING) {

                    playService.pausePlayback();
                } else if (playService.getPlayerState() == YoutubePlayerView.STATE.PAUSED) {

                    playService.resumePlayback();
                } else if (playService.getPlayerState() == YoutubePlayerView.STATE.STOPED) {
                    playService.playIndex(playService.getCurrentIndex());

                } else if (playService.getPlayerState() == YoutubePlayerView.STATE.CUED) {
                    playService.playIndex(playService.getCurrentIndex());
                } else {
                    playService.startPlayback();
                }
            }
        });

        // Sends this task back and brings MainActivity forward. Unlike the artist path, it does
        // not first shrink the player to the small window.
        goAppButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.getInstance().logEvent("LJ_PLAYER_GOTOAPP");
                //enter main
                moveTaskToBack(true);
                Intent intent = new Intent(MusicActivity.this, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
                PendingIntent pi = PendingIntent.getActivity(MusicActivity.this, 0, intent, PendingIntent.FLAG_IMMUTABLE);
                try {
                    pi.send();
                } catch (PendingIntent.CanceledException e) {
                    e.printStackTrace();
                }
            }
        });
       
        //quality settings
        qualityView.setText(QualityUtil.getQualityLabel(AppPreferences.getQuality()));
        // setOnClickListener makes the label clickable. refreshNowPlayingInfo disables it on each
        // track change, and the PlayingEvent handler enables it again.
        qualityView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.getInstance().logEvent("LJ_PLAYER_CLICKQUALITY");
                QualityUtil.showQualityMenu(MusicActivity.this, qualityView, QualityUtil.getQualities(), new QualityUtil.QualityChangeListener() {
                    @Override
                    public void onQualityChanged(final String quality, final String label) {
                        // The choice is applied only if getPlayService() is non-null; the label
                        // text updates either way.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (getPlayService() != null) {
                                    getPlayService().applyQuality(quality);
                                }
                                qualityView.setText(label);
                            }
                        });
                    }
                });
            }
        });

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Seeks only when the finger lifts. The bar uses the same scale as the PlaybackTimeEvent
                // handler, which sets its max from getDuration().
                playService.seekTo(seekBar.getProgress());
            }
        });

        // A CheckBox has already toggled when onClick runs, so isChecked() is the new state that
        // FavoriteChangedEvent carries. Assumes the current index is inside the playlist.
        playing_favorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getPlayService().getPlaylist().get(getPlayService().getCurrentIndex()) != null) {
                    playing_favorite.setChecked(playing_favorite.isChecked());
                    Analytics.getInstance().logEvent("LJ_PLAYER_FAVORITE");
                    EventBus.getDefault().post(new FavoriteChangedEvent(getPlayService().getPlaylist().get(getPlayService().getCurrentIndex()), playing_favorite.isChecked()));
                }
            }
        });

        // Runs the play-mode handler once, so the mode icons show the saved preference from the
        // start.
        EventBus.getDefault().post(new PlayModeChangedEvent());
        artist.setVisibility(View.GONE);
    }

    /**
     * If the floating window is already showing, this only switches it to PLAYER mode. Otherwise
     * it creates the window around the service's player view and gives the window's callbacks to
     * the service. With no service or player view, nothing happens.
     */
    public void attachFloatingPlayer() {
        if (FloatViewManager.isShowing()) {
            if (FloatViewManager.getMode() != FloatingMode.PLAYER) {
                FloatViewManager.changeMode(getApplicationContext(), FloatingMode.PLAYER);
            }
        } else {
            if (playService != null) {
                if (playerView != null) {
                    FloatViewManager.showFloatWindow(getApplicationContext(), playerView);
                    FloatViewManager.setFloatWindowListener(playService.floatViewListener);
                }
            }
        }
    }

    /**
     * Only changes the mode of a window that is already showing; it never creates one.
     */
    public void minimizeToSmallWindow() {
        if (FloatViewManager.isShowing()) {
            if (FloatViewManager.getMode() != FloatingMode.SMALLWIN) {
                FloatViewManager.changeMode(YTApplication.getInstance().getApplicationContext(), FloatingMode.SMALLWIN);
            }
        }
    }

    /**
     * Writes the current video's title to both title views, its view count to the author line and
     * its favorite flag to the checkbox. It also greys out and disables the quality label until
     * the next PlayingEvent. Requires a bound service whose current index lies inside the
     * playlist.
     */
    public void refreshNowPlayingInfo() {
        refreshVideoAdapter();
        titleView.setText(playService.getPlaylist().get(playService.getCurrentIndex()).getTitle());
        playing_title.setText(playService.getPlaylist().get(playService.getCurrentIndex()).getTitle());
        playing_author.setText(playService.getPlaylist().get(playService.getCurrentIndex()).getViewCount());
        playing_favorite.setChecked(playService.getPlaylist().get(playService.getCurrentIndex()).isFavorite());
        qualityView.setClickable(false);
        qualityView.setTextColor(this.getResources().getColor(R.color.black));
    }

    public void refreshVideoAdapter() {
        // adapter exists only after loadPlayQueue has run with a non-empty playlist.
        if (adapter != null) {
            adapter.setPlayService(playService);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Rebuilds the queue list from a copy of the service playlist. Each call creates a new layout
     * manager and adapter, fresh loader callbacks and a load-more hook, and enables load-more only
     * when hasMoreVideos reports another page. A null or empty playlist leaves the list as it was.
     */
    public void loadPlayQueue() {
        if (playService.getPlaylist() != null && playService.getPlaylist().size() > 0) {
            videos.clear();
            videos.addAll(playService.getPlaylist());
            // scrollToVideo reads this field, so replacing it here keeps its positions in step
            // with the new adapter.
            layoutManager = new LinearLayoutManager(this);
            videosFoundListView.setLayoutManager(layoutManager);
            adapter = new VideoListAdapter(this, videos);
            adapter.setPlayService(playService);
            adapter.setOnItemClickListener(new VideoClickListener<YouTubeVideo>() {
                @Override
                public void onQueryChanged(String query) {

                }

                @Override
                public void onVideoPlay(YouTubeVideo video, int position) {
                    // The row position is used directly as a service playlist index, which relies
                    // on videos mirroring the playlist's order.
                    playService.playIndex(position);
                    Analytics.getInstance().logEvent("LJ_PLAYER_CLICKV");
                }

                @Override
                public void onVideoStateChanged(YouTubeVideo data, boolean isFavorite) {

                    EventBus.getDefault().post(new FavoriteChangedEvent(data, isFavorite));
                }
            });
            // The footer and the three loader callbacks are created only here. Paging depends on
            // this having run once.
            loadMoreFooter = videosFoundListView.getLoadMoreFooterView();
            nextPageCallbacks = new NextPageLoaderCallbacks();
            playlistCallbacks = new PlaylistLoaderCallbacks();
            relatedCallbacks = new RelatedVideosLoaderCallbacks();
            videosFoundListView.setIAdapter(adapter);
            videosFoundListView.smoothScrollToPosition(0);
            videosFoundListView.setOnLoadMoreListener(new OnLoadMoreListener() {
                @Override
                public void onLoadMore() {
                    onLoadMoreRequested();
                }
            });
            adapter.notifyDataSetChanged();
            // Pull-to-refresh stays off in both branches; only load-more changes.
            boolean isLoadMore = hasMoreVideos();
            if (isLoadMore) {
                videosFoundListView.setRefreshEnabled(false);
                videosFoundListView.setLoadMoreEnabled(true);
            } else {

                videosFoundListView.setRefreshEnabled(false);
                videosFoundListView.setLoadMoreEnabled(false);
            }
        }

    }

    /**
     * True only when the queue has more than one video, playlistId is non-empty, and the last
     * video has a next token or a nonzero page end, or the id contains "RD". A one-video queue is
     * always false; 20 videos from a non-"RD" playlist whose last video has a token give true.
     */
    private boolean hasMoreVideos() {
        String nextToken = "";
        if (videos.size() > 0) {
            int last = videos.size() - 1;
            nextToken = videos.get(last).getNextToken();
            nextToken = nextToken == null ? "" : nextToken;
        }
        int pageEnd = 0;
        if (videos.size() > 0) {
            int last = videos.size() - 1;
            pageEnd = videos.get(last).getPageEnd();
        }
        return (videos.size() > 1 && !TextUtils.isEmpty(playlistId)) && (!TextUtils.isEmpty(nextToken) || pageEnd != 0 || (playlistId != null && playlistId.contains("RD")));
    }

    /**
     * Marks the footer LOADING before the request, so the load callbacks know to hide it when the
     * page arrives.
     */
    private void onLoadMoreRequested() {
        if (loadMoreFooter.canLoadMore()) {
            loadMoreFooter.setStatus(LoadMoreFooterView.Status.LOADING);
            requestNextPage();
        }
    }

    /**
     * Builds the loader bundle from the last queued video: its next token, a window begin =
     * pageEnd, end = pageEnd + 49 when pageEnd is nonzero (pageEnd 50 gives 50..99), and its id
     * for "RD" playlists. startLoader tests the token first, so a video with both a token and a
     * page end uses the next-page loader.
     */
    private void requestNextPage() {
        Bundle bundle = new Bundle();
        // The key "playlistID" differs in case from the "playlistId" extra; it matches what all
        // three onCreateLoader methods read.
        bundle.putString("playlistID", playlistId);
        String nextToken = "";
        if (videos.size() > 0) {
            int last = videos.size() - 1;
            nextToken = videos.get(last).getNextToken();
            nextToken = nextToken == null ? "" : nextToken;
        }
        bundle.putString("nextToken", nextToken);
        int pageEnd = 0;
        if (videos.size() > 0) {
            int last = videos.size() - 1;
            pageEnd = videos.get(last).getPageEnd();
            if (pageEnd != 0) {
                bundle.putInt("begin", pageEnd);
                bundle.putInt("end", pageEnd + 49);
            }
        }

        // This contains() runs before the isEmpty test below, so playlistId must already be
        // non-null here.
        if (videos.size() > 0 && playlistId.contains("RD")) {
            int last = videos.size() - 1;
            String videoId = videos.get(last).getId();
            bundle.putString("videoId", videoId);
        }
        // Same condition as hasMoreVideos minus the size check. When it fails, the footer is
        // hidden instead of waiting in LOADING.
        if (!TextUtils.isEmpty(playlistId) && (!TextUtils.isEmpty(nextToken) || pageEnd != 0 || (playlistId.contains("RD")))) {
            startLoader(bundle);
        } else {
            hideLoadMoreFooter();
        }
    }

    private void stopRefreshing() {
        videosFoundListView.setRefreshing(false);
    }

    private void hideLoadMoreFooter() {
        // The footer exists only after loadPlayQueue has run with a non-empty playlist.
        if (loadMoreFooter != null) {
            loadMoreFooter.setStatus(LoadMoreFooterView.Status.GONE);
        }
    }

    public PlayService getPlayService() {
        return playService;
    }

    /**
     * Back never finishes the activity. It shrinks the player to the small window and sends the
     * whole task to the background, so the activity and its service binding stay alive.
     */
    @Override
    public void onBackPressed() {
        Logger.debug("youtube", "进入onBackPressed方法");
        minimizeToSmallWindow();
        moveTaskToBack(true);
    }


    /**
     * Only sets the layout and starts binding. All other setup waits for onServiceConnected.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_music);
        bindPlayService();
    }

    /**
     * Calls initControls first, then takes every control view from the floating control view.
     * titleView is hidden, though refreshNowPlayingInfo still writes to it.
     */
    private void bindFloatingControls() {
        FloatViewManager.getControlView().initControls();
        controlLayout = FloatViewManager.getControlView().getControlLayout();
        controlsLayout = FloatViewManager.getControlView().getControls();
        controlBtnBack = FloatViewManager.getControlView().getBtnBack();
        titleView = FloatViewManager.getControlView().getTitle();
        titleView.setVisibility(View.GONE);
        controlBtnRandom = FloatViewManager.getControlView().getBtnRandom();
        controlBtnSkipPrevious = FloatViewManager.getControlView().getBtnSkipPrevious();
        controlBtnPlayPause = FloatViewManager.getControlView().getBtnPlayPause();
        controlBtnSkipNext = FloatViewManager.getControlView().getBtnSkipNext();
        controlBtnQueueMode = FloatViewManager.getControlView().getBtnQueueMode();
        currentDurationView = FloatViewManager.getControlView().getCurrentDuration();
        seekBar = FloatViewManager.getControlView().getSeekBar();
        totalDurationView = FloatViewManager.getControlView().getTotalDuration();
        qualityView = FloatViewManager.getControlView().getQuality();
        fullScreenButton = FloatViewManager.getControlView().getFullScreen();
        controlProgress = FloatViewManager.getControlView().getProgress();
        goAppButton = FloatViewManager.getControlView().getGoApp();
    }

    /**
     * BIND_AUTO_CREATE creates the service if needed. onDestroy releases the binding.
     */
    private void bindPlayService() {
        Intent intent = new Intent();
        intent.setClass(this, PlayService.class);
        bindService(intent, serviceConnection, BIND_AUTO_CREATE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unbindService(serviceConnection);
    }

    /**
     * Replaces the whole service playlist with one video starting at index 0, then rebuilds the
     * list. playlistId is left as it was, but a one-video queue never enables load-more, because
     * hasMoreVideos needs more than one.
     */
    @Subscribe
    public void onEventMainThread(SingleVideoQueueEvent event) {
        if (event.getVideo() != null) {
            List<YouTubeVideo> queue = new ArrayList<YouTubeVideo>();
            queue.add(0, event.getVideo());
            playService.replaceVideos(queue, 0);
            loadPlayQueue();
        }
    }

    /**
     * Reads the mode from AppPreferences rather than from the event. LOOP and ONE set the
     * queue-mode icon to loop or single and RANDOM white; SHUFFLE marks RANDOM; any other value
     * shows both white.
     */
    @Subscribe
    public void onEventMainThread(PlayModeChangedEvent playModeChangedEvent) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                int playMode = AppPreferences.getPlayMode();
                if (playMode == PlayModeEnum.LOOP.getValue()) {
                    controlBtnQueueMode.setImageResource(R.mipmap.ic_play_mode_loop);
                    controlBtnRandom.setImageResource(R.mipmap.ic_play_mode_random_white);
                } else if (playMode == PlayModeEnum.SHUFFLE.getValue()) {
                    controlBtnRandom.setImageResource(R.mipmap.ic_play_mode_random);
                    controlBtnQueueMode.setImageResource(R.mipmap.ic_play_mode_loop_white);
                } else if (playMode == PlayModeEnum.ONE.getValue()) {
                    controlBtnRandom.setImageResource(R.mipmap.ic_play_mode_random_white);
                    controlBtnQueueMode.setImageResource(R.mipmap.ic_play_mode_single);
                } else {
                    controlBtnRandom.setImageResource(R.mipmap.ic_play_mode_random_white);
                    controlBtnQueueMode.setImageResource(R.mipmap.ic_play_mode_loop_white);
                }
            }
        });

    }

    @Subscribe
    public void onEventMainThread(VideoActionContext video) {
        // Uses the context carried by the event, not necessarily this activity, to add the video
        // to a playlist.
        AppLinkUtils.addToPlaylist(video.getContext(), video.getVideo());
    }

    /**
     * On a track change it refreshes the now-playing info, shows the spinner and pause icon, and
     * blanks both times until the next PlaybackTimeEvent. It also looks up artists for the new
     * video when the event carries one.
     */
    @Subscribe
    public void onEventMainThread(final MusicChangeEvent event) {
        Logger.info("PlayActionPlayEvent");
        handler.post(new Runnable() {
            @Override
            public void run() {
                refreshNowPlayingInfo();
                controlProgress.setVisibility(View.VISIBLE);
                controlBtnPlayPause.setImageResource(R.mipmap.ic_pause_white);
                totalDurationView.setText("--:--");
                currentDurationView.setText("--:--");
                YouTubeVideo v = event.getVideo();
                if (v != null) {
                    loadArtistInfo(v);
                }
            }
        });
    }

    @Subscribe
    public void onEventMainThread(BufferingEvent buffering) {
        Logger.info("buffering");
        handler.post(new Runnable() {
            @Override
            public void run() {
                controlProgress.setVisibility(View.VISIBLE);
                controlBtnPlayPause.setImageResource(R.mipmap.ic_pause_white);
            }
        });
    }

    /**
     * Each completion asks the service to play the next video, posted through handler.
     */
    @Subscribe
    public void onEventMainThread(CompleteEvent complete) {
        Logger.info("complete");
        handler.post(new Runnable() {
            @Override
            public void run() {
                playService.playNext();
            }
        });
    }

    /**
     * Same UI result as the PlayerPausedEvent handler: spinner hidden, play icon shown.
     */
    @Subscribe
    public void onEventMainThread(PausedEvent paused) {
        Logger.info("paused");
        handler.post(new Runnable() {
            @Override
            public void run() {
                controlProgress.setVisibility(View.GONE);
                controlBtnPlayPause.setImageResource(R.mipmap.ic_play_white);
            }
        });
    }

    /**
     * Both bars take the service duration as max and the event time as progress. Because the max
     * is read again on every tick, a duration that was not known at the ready event fills in here.
     */
    @Subscribe
    public void onEventMainThread(final PlaybackTimeEvent event) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                seekBar.setMax((int) playService.getDuration());
                seekBar.setProgress((int) event.getTime());
                play_progress.setMax((int) playService.getDuration());
                play_progress.setProgress((int) event.getTime());
                totalDurationView.setText(AppLinkUtils.formatTime(playService.getDuration()));
                currentDurationView.setText(AppLinkUtils.formatTime(event.getTime()));

            }
        });
    }

    /**
     * The failure is logged and reported before the UI reacts. Note the order: the reason is the
     * analytics parameter but goes second into buildParams. A one-item playlist shows a toast and
     * resets the controls; a longer one skips to the next video.
     */
    @Subscribe
    public void onEventMainThread(final PlayerErrorEvent error) {
        Logger.info("error");
        Analytics.getInstance().logEvent("LJ_PLAYER_FAILED", error.getReason());
        PlayFailReport request = new PlayFailReport();
        request.add("video_play_fail");
        request.add(PlayFailReport.buildParams(error.getVideoId(), error.getReason()));
        request.send();
        handler.post(new Runnable() {
            @Override
            public void run() {
                // With a single video the controls are reset after the toast in a second posted
                // runnable. With more videos, playback moves to the next one.
                if (playService.getPlaylist().size() == 1) {
                    Toast.makeText(MusicActivity.this, "Load Video Error", Toast.LENGTH_LONG).show();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            controlProgress.setVisibility(View.GONE);
                            controlBtnPlayPause.setImageResource(R.mipmap.ic_play_white);
                            totalDurationView.setText("--:--");
                            currentDurationView.setText("--:--");
                        }
                    });
                } else {
                    playService.playNext();
                }
            }
        });

    }

    @Subscribe
    public void onEventMainThread(PlayerPausedEvent paused) {
        Logger.info("paused");
        handler.post(new Runnable() {
            @Override
            public void run() {
                controlProgress.setVisibility(View.GONE);
                controlBtnPlayPause.setImageResource(R.mipmap.ic_play_white);
            }
        });
    }

    /**
     * Re-enables and whitens the quality label that refreshNowPlayingInfo disabled, hides the
     * spinner and shows the pause icon. The two playerView calls run only when the player view is
     * set.
     */
    @Subscribe
    public void onEventMainThread(PlayingEvent playing) {
        Logger.info("playing");
        handler.post(new Runnable() {
            @Override
            public void run() {

                qualityView.setClickable(true);
                qualityView.setTextColor(MusicActivity.this.getResources().getColor(R.color.white));
                controlProgress.setVisibility(View.GONE);
                controlBtnPlayPause.setImageResource(R.mipmap.ic_pause_white);
                if (playerView != null) {
                    playerView.getAvailableQualityLevels();
                    playerView.getPlaybackQuality();
                }
            }
        });
    }

    @Subscribe
    public void onEventMainThread(ReadyEvent ready) {
        Logger.info("ready");
        handler.post(new Runnable() {
            @Override
            public void run() {

                // Refreshes the now-playing info again, so the titles and favorite flag match the
                // video that is now ready.
                refreshNowPlayingInfo();
                // Max is set to Integer.MAX_VALUE with progress 0, so both bars read as empty
                // until the first PlaybackTimeEvent supplies the real duration.
                seekBar.setMax(Integer.MAX_VALUE);
                seekBar.setProgress(0);
                play_progress.setMax(Integer.MAX_VALUE);
                play_progress.setProgress(0);
                controlBtnPlayPause.setImageResource(R.mipmap.ic_pause_white);
            }
        });
    }

    /**
     * Changes only the icon. StoppedEvent below also hides the spinner and blanks both times.
     */
    @Subscribe
    public void onEventMainThread(StopEvent stop) {
        Logger.info("stop");
        handler.post(new Runnable() {
            @Override
            public void run() {
                controlBtnPlayPause.setImageResource(R.mipmap.ic_play_white);
            }
        });
    }

    @Subscribe
    public void onEventMainThread(StoppedEvent stoped) {
        Logger.info("stopped");
        handler.post(new Runnable() {
            @Override
            public void run() {
                controlProgress.setVisibility(View.GONE);
                controlBtnPlayPause.setImageResource(R.mipmap.ic_play_white);
                totalDurationView.setText("--:--");
                currentDurationView.setText("--:--");
            }
        });
    }

    /**
     * Reached for changes made by the checkbox or by a list row. Only when the event's video
     * matches the current one by id is the checkbox resynced, and its value comes from the current
     * video's isFavorite, not from the event.
     */
    @Subscribe
    public void onFavoriteChanged(FavoriteChangedEvent event) {
        if (event.getVideo() != null && event.getVideo().getId().equals(playService.getPlaylist().get(playService.getCurrentIndex()).getId())) {
            playing_favorite.setChecked(playService.getPlaylist().get(playService.getCurrentIndex()).isFavorite());
        }
    }

    /**
     * Handles extras when the activity is reused. They are applied only if the service is already
     * bound; otherwise onServiceConnected reads the same extras through getIntent, which setIntent
     * has just updated.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        Logger.info("musicActivity onNewIntent");
        final Bundle bundle = intent.getExtras();

        if (bundle != null && playService != null) {

            String id = bundle.getString("playlistId");
            int showGoApp = intent.getIntExtra("ShowGoToApp", 2);
            Logger.debug("onNewIntent  Goto App flag=" + showGoApp);
            showGoAppButton(showGoApp);

            YouTubeVideo youTubeVideo = (YouTubeVideo) bundle.get("video");
            List<YouTubeVideo> videos = (List<YouTubeVideo>) bundle.get("videos");
            // An empty id resets playlistId only when the intent also brings videos, so an intent
            // that just changes showmode keeps the current playlist's paging.
            if (TextUtils.isEmpty(id)) {
                if (youTubeVideo != null || (videos != null && videos.size() > 0)) {
                    playlistId = "";
                }
            } else {
                playlistId = id;
            }

            // Unlike onServiceConnected, a single video is inserted at index 0 rather than
            // appended; insertVideos starts it, and the queue shown is reloaded.
            if (youTubeVideo != null) {
                List<YouTubeVideo> list = new ArrayList<YouTubeVideo>();
                list.add(0, youTubeVideo);
                if (playService != null) {
                    playService.insertVideos(list, 0);
                    loadPlayQueue();
                }
            }
            if (videos != null && videos.size() > 0) {
                int position = bundle.getInt("position");
                if (playService != null) {
                    playService.replaceVideos(videos, position);
                    loadPlayQueue();
                }
            }
            // showmode 1 reattaches the full player and shows the controls, and 2 shrinks to the
            // small window. An absent key reads as 0 and, like any other value, leaves the window
            // alone. controlsLayout is set here because a non-null playService means
            // setupPlayerControls has run.
            int showMode = bundle.getInt("showmode");
            if (showMode == 1) {
                attachFloatingPlayer();
                controlsLayout.setVisibility(View.VISIBLE);
                play_progress.setVisibility(View.INVISIBLE);
            } else if (showMode == 2) {
                minimizeToSmallWindow();
            }
        }
    }

    /**
     * Leaving the screen shrinks a showing player to the small window, increments pauseCount and
     * posts PlayerScreenPausedEvent.
     */
    @Override
    public void onPause() {
        super.onPause();

        minimizeToSmallWindow();
        pauseCount++;
        EventBus.getDefault().post(new PlayerScreenPausedEvent());
    }

    @Override
    protected void onResume() {
        // Before the first service connection this does nothing; setupPlayerControls attaches the
        // player once the service arrives.
        attachFloatingPlayer();

        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Clears the footer status when the screen stops; this does nothing before loadPlayQueue has
     * created the footer.
     */
    @Override
    protected void onStop() {
        super.onStop();
        hideLoadMoreFooter();
    }

    /**
     * Callbacks for loader 1002, which builds a NextPageLoader from the bundle's playlist id and
     * token; any other id yields null. All three callback classes finish the same way: drop videos
     * the service playlist already contains, append the rest to the service and adapter, keep
     * load-more on, and hide a LOADING footer.
     */
    private class NextPageLoaderCallbacks implements LoaderManager.LoaderCallbacks<List<YouTubeVideo>> {

        @Override
        public Loader<List<YouTubeVideo>> onCreateLoader(int id, Bundle loader) {
            Logger.debug("playList fragment :onCreateLoader");
            NextPageLoader nextPageLoader = null;
            switch (id) {
                case 1002:
                    String playlistIDLocal = loader.getString("playlistID");
                    String nextToken = loader.getString("nextToken");
                    nextPageLoader = new NextPageLoader(MusicActivity.this.context, playlistIDLocal, nextToken);
                    break;
            }
            return nextPageLoader;
        }

        @Override
        public void onLoadFinished(Loader<List<YouTubeVideo>> loader, List<YouTubeVideo> data) {
            handleLoadFinished(loader, data);
        }

        public void handleLoadFinished(Loader<List<YouTubeVideo>> loader, List<YouTubeVideo> data) {
            isLoadingMore = false;
            Logger.debug("MusicActivity onLoadFinished");
            switch (loader.getId()) {
                case 1002:
                    // contains() relies on YouTubeVideo.equals, so what counts as a duplicate is
                    // whatever that method treats as equal.
                    if (1002 == loader.getId() && data != null && data.size() > 0) {
                        List<YouTubeVideo> filter = new ArrayList<>();
                        for (YouTubeVideo youTubeVideo : data) {
                            if (!playService.getPlaylist().contains(youTubeVideo))
                                filter.add(youTubeVideo);
                        }
                        if (filter.size() > 0) {
                            playService.appendVideos(filter);
                            adapter.addVideos(filter);
                        }

                        // setRefreshEnabled(false) is the only value this class passes, so after
                        // each non-empty page this branch turns load-more on again.
                        if (!videosFoundListView.getRefreshEnabled()) {
                            videosFoundListView.setRefreshEnabled(false);
                            videosFoundListView.setLoadMoreEnabled(true);
                        }
                    }
                    break;

            }

            if (isRefreshing) {
                isRefreshing = false;
                stopRefreshing();
            }

            // loadMoreFooter is set in loadPlayQueue, which runs before any loader can start. An
            // empty or null page appends nothing but still hides a LOADING footer.
            if (loadMoreFooter.getStatus() == LoadMoreFooterView.Status.LOADING) {
                hideLoadMoreFooter();
            }
        }

        @Override
        public void onLoaderReset(Loader loader) {
            Logger.debug("PlayList fragment :onLoaderReset");
        }
    }

    /**
     * Callbacks for loader 1001, a PlaylistVideosLoader for the id and its begin/end window. Both
     * bounds read 0 when requestNextPage put no window in the bundle. The finish logic matches
     * NextPageLoaderCallbacks.
     */
    private class PlaylistLoaderCallbacks implements LoaderManager.LoaderCallbacks<List<YouTubeVideo>> {

        @Override
        public Loader<List<YouTubeVideo>> onCreateLoader(int id, Bundle loader) {
            Logger.debug("playList server :onCreateLoader");
            PlaylistVideosLoader pageReloader = null;
            switch (id) {
                case 1001:
                    final int begin = loader.getInt("begin");
                    final int end = loader.getInt("end");
                    String playlistIDLocal = loader.getString("playlistID");
                    YouTubePlaylist playlist = new YouTubePlaylist();
                    playlist.setId(playlistIDLocal);
                    pageReloader = new PlaylistVideosLoader(MusicActivity.this.context, playlist, begin, end);
                    break;
            }
            return pageReloader;
        }


        @Override
        public void onLoadFinished(Loader<List<YouTubeVideo>> loader, List<YouTubeVideo> data) {
            handleLoadFinished(loader, data);
        }

        public void handleLoadFinished(Loader<List<YouTubeVideo>> loader, List<YouTubeVideo> data) {
            isLoadingMore = false;
            Logger.debug("MusicActivity server onLoadFinished");

            switch (loader.getId()) {
                case 1001:
                    if (1001 == loader.getId() && data != null && data.size() > 0) {
                        List<YouTubeVideo> filter = new ArrayList<>();
                        for (YouTubeVideo youTubeVideo : data) {
                            if (!playService.getPlaylist().contains(youTubeVideo))
                                filter.add(youTubeVideo);
                        }
                        if (filter.size() > 0) {
                            playService.appendVideos(filter);
                            adapter.addVideos(filter);
                        }
                        if (!videosFoundListView.getRefreshEnabled()) {
                            videosFoundListView.setRefreshEnabled(false);
                            videosFoundListView.setLoadMoreEnabled(true);
                        }
                    }
                    break;
            }

            if (isRefreshing) {
                isRefreshing = false;
                stopRefreshing();
            }

            if (loadMoreFooter.getStatus() == LoadMoreFooterView.Status.LOADING) {
                hideLoadMoreFooter();
            }
        }


        @Override
        public void onLoaderReset(Loader loader) {
            Logger.debug("PlayList server :onLoaderReset");
        }
    }

    /**
     * Callbacks for loader 1003, used for "RD" playlist ids. The related list is built around the
     * last queued video, and the finish logic matches the other two classes.
     */
    private class RelatedVideosLoaderCallbacks implements LoaderManager.LoaderCallbacks<List<YouTubeVideo>> {

        @Override
        public Loader<List<YouTubeVideo>> onCreateLoader(int id, Bundle loader) {
            Logger.debug("playList fragment :onCreateLoader");
            RelatedVideosLoader relatedPageReloader = null;
            switch (id) {
                case 1003:
                    String playlistIDLocal = loader.getString("playlistID");
                    // The last queued video's id, from requestNextPage.
                    String videoId = loader.getString("videoId");
                    relatedPageReloader = new RelatedVideosLoader(MusicActivity.this.context, playlistIDLocal, videoId);
                    break;
            }
            return relatedPageReloader;
        }

        @Override
        public void onLoadFinished(Loader<List<YouTubeVideo>> loader, List<YouTubeVideo> data) {
            handleLoadFinished(loader, data);
        }

        public void handleLoadFinished(Loader<List<YouTubeVideo>> loader, List<YouTubeVideo> data) {
            isLoadingMore = false;
            Logger.debug("MusicActivity server onLoadFinished");
            switch (loader.getId()) {
                case 1003:
                    if (1003 == loader.getId() && data != null && data.size() > 0) {
                        List<YouTubeVideo> filter = new ArrayList<>();
                        for (YouTubeVideo youTubeVideo : data) {
                            if (!playService.getPlaylist().contains(youTubeVideo))
                                filter.add(youTubeVideo);
                        }
                        if (filter.size() > 0) {
                            playService.appendVideos(filter);
                            adapter.addVideos(filter);
                        }
                        if (!videosFoundListView.getRefreshEnabled()) {
                            videosFoundListView.setRefreshEnabled(false);
                            videosFoundListView.setLoadMoreEnabled(true);
                        }
                    }
                    break;
            }

            if (isRefreshing) {
                isRefreshing = false;
                stopRefreshing();
            }

            if (loadMoreFooter.getStatus() == LoadMoreFooterView.Status.LOADING) {
                hideLoadMoreFooter();
            }
        }

        @Override
        public void onLoaderReset(Loader loader) {
            Logger.debug("PlayList fragment :onLoaderReset");
        }
    }
}
