/*
 * Runs one web-based YouTube player view and a playlist as an Android service, with playback
 * driven by bound clients through PlayBinder and by intent actions through onStartCommand. Clients
 * fill the playlist with appendVideos, insertVideos or replaceVideos, which also keep shuffleOrder
 * in step. playIndex then loads a video, stamps its history time in the database, saves its id and
 * posts a MusicChangeEvent. playNext and playPrevious choose an index from the play mode stored in
 * AppPreferences. PlayerListener turns player callbacks into stored state, position and duration,
 * and rebroadcasts them as EventBus events.
 */
package com.music.you.tube.player;

import android.app.ActivityManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebChromeClient;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.m.mixbox.tunes.R;
import com.music.you.tube.YTApplication;
import com.music.you.tube.YoutubePlayerView;
import com.music.you.tube.activity.BaseActivity;
import com.music.you.tube.activity.LockScreenActivity;
import com.music.you.tube.activity.MusicActivity;
import com.music.you.tube.analytics.Analytics;
import com.music.you.tube.event.PlayerEvent;
import com.music.you.tube.event.player.PlayerBufferingEvent;
import com.music.you.tube.event.player.PlayerCuedEvent;
import com.music.you.tube.event.player.PlayerEndedEvent;
import com.music.you.tube.event.player.PlayerPausedEvent;
import com.music.you.tube.event.player.PlayerPlayingEvent;
import com.music.you.tube.event.player.PlayerReadyEvent;
import com.music.you.tube.event.player.PlayerStoppedEvent;
import com.music.you.tube.event.MusicChangeEvent;
import com.music.you.tube.event.PlaybackTimeEvent;
import com.music.you.tube.event.PlayerErrorEvent;
import com.music.you.tube.event.playmode.PlayModeChangedEvent;
import com.music.you.tube.floatview.FloatViewManager;
import com.music.you.tube.floatview.FloatWindowListener;
import com.music.you.tube.greendao.entity.YouTubeVideo;
import com.music.you.tube.greendao.operator.YoutubeVideoOperator;
import com.music.you.tube.receiver.HeadsetPlugReceiver;
import com.music.you.tube.receiver.RemoteControlReceiver;
import com.music.you.tube.receiver.ScreenStatusReceiver;
import com.music.you.tube.util.AppPreferences;
import com.music.you.tube.util.Logger;
import com.music.you.tube.util.PlaybackTracker;
import com.music.you.tube.util.QualityUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class PlayService extends Service {

    /**
     * Static so setFloatViewShowing can change it without a service reference; onFloatClick reads
     * it to pick showFlag 2 instead of 1.
     */
    private static boolean floatViewShowing = false;
    /**
     * Static so other code can read it through getCurrentVideo without binding. playIndex sets it
     * and onDestroy clears it; onError and applyQuality dereference it, so they need a video to
     * have been played first.
     */
    private static YouTubeVideo currentVideo;
    /**
     * Built with no explicit looper, so it posts to the thread that constructed the service, which
     * for a service is the main thread; onReady uses it to call play.
     */
    private Handler mainHandler = new Handler();
    private ConnectivityManager connectivityManager;
    /**
     * Last time reported by onTimeChanged, reset to 0 when the player enters NONE; applyQuality
     * reloads the video from this point.
     */
    private double currentPosition;
    /**
     * Reset to 0 by each loadVideo and filled in again when onDurationChanged fires.
     */
    private double duration = 0.0;
    /**
     * Inflated once by getVideoLoadingProgressView and then reused for every later request.
     */
    private View loadingView;
    private ActivityManager activityManager;
    private PowerManager powerManager;
    private ComponentName componentName;
    private AudioManager audioManager;
    private BroadcastReceiver screenReceiver;
    /**
     * The headset receiver is registered with this filter in onCreate and unregistered in
     * onDestroy.
     */
    private IntentFilter headsetFilter = new IntentFilter(Intent.ACTION_HEADSET_PLUG);
    private HeadsetPlugReceiver headsetReceiver = new HeadsetPlugReceiver();
    private YoutubePlayerView player;
    private Random random = new Random(System.currentTimeMillis());

    /**
     * Finds where currentIndex sits in shuffleOrder by linear search. For shuffleOrder [2, 0, 1]
     * and currentIndex 0, shufflePosition becomes 1. If the index is absent, shufflePosition keeps
     * its old value.
     */
    void updateShufflePosition() {
        for (int i = 0; i < shuffleOrder.size(); i++) {
            if (currentIndex == shuffleOrder.get(i)) {
                shufflePosition = i;
                break;
            }
        }
    }

    /**
     * Index into playlist of the video last given to playIndex; -1 until the first play.
     */
    private int currentIndex = -1;
    private List<YouTubeVideo> playlist = new ArrayList<>();
    /**
     * Holds playlist indices in shuffled play order. shufflePosition marks the entry being played,
     * the entries before it count as played, and the ones after it are still queued.
     */
    private List<Integer> shuffleOrder = new ArrayList<>();
    /**
     * Builds the indices index to index+count-1 and adds every queued shuffleOrder entry after
     * shufflePosition, removing those from shuffleOrder. It then shuffles the combined list and
     * returns it for the caller to append. New videos are mixed in with the unplayed ones, and the
     * played prefix stays in place. Example: shuffleOrder [3, 1, 0, 2], shufflePosition 1,
     * playlist size 4, index 4, count 2 gives [4, 5, 0, 2] in some order, and shuffleOrder is left
     * as [3, 1].
     */
    private List<Integer> pickShuffleIndices(int index,int count) {
        List<Integer> result = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            result.add(index + i);
        }
        // Bounded by playlist.size() as well; callers run this before the playlist grows, so the
        // bound is the old size.
        for(int i = shufflePosition + 1; i < playlist.size() && i < shuffleOrder.size(); i++) {
            result.add(shuffleOrder.get(i));
        }
        // removeAll matches Integer values by equals, so each queued index is taken out before it
        // is appended again in its new shuffled place.
        shuffleOrder.removeAll(result);
        Collections.shuffle(result, new Random(System.currentTimeMillis()));
        return result;
    }

    /**
     * Position in shuffleOrder of currentIndex, kept in step by updateShufflePosition on every
     * playIndex.
     */
    private int shufflePosition = 0;
    /**
     * Set true by each loadVideo so that the success analytics event is logged only on the first
     * PLAYING state of each load.
     */
    private boolean firstPlay = true;
    /**
     * Mirror of the last state reported by PlayerListener. It stays UNLAUNCHER until the first
     * callback, and neither branch of the onStartCommand toggles acts on that state.
     */
    private YoutubePlayerView.STATE playerState = YoutubePlayerView.STATE.UNLAUNCHER;
    /**
     * The custom-view callbacks are left empty, so show and hide requests from the page get no
     * handling here. Only the loading view is supplied.
     */
    private WebChromeClient chromeClient = new WebChromeClient() {
        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
        }

        @Override
        public void onHideCustomView() {
        }

        @Override
        public View getVideoLoadingProgressView() {
            if (loadingView == null) {
                // Inflated with no parent because the WebView, not a layout here, places the
                // returned view.
                LayoutInflater inflater = LayoutInflater.from(PlayService.this);
                loadingView = inflater.inflate(R.layout.video_layout_loading, null);
            }
            return loadingView;
        }
    };

    public static void setFloatViewShowing(boolean isShowing) {
        floatViewShowing = isShowing;
    }

    public static YouTubeVideo getCurrentVideo() {
        return currentVideo;
    }
    /**
     * Resets duration and firstPlay for the new video and restarts PlaybackTracker, whose info is
     * logged on the first PLAYING. If the player already holds a video in any of the five listed
     * states, it loads from 0.0 and calls play explicitly. Otherwise it falls back to loadVideo,
     * as for a player with nothing loaded. With no player it does nothing at all.
     */
    private void loadVideo(String id) {
        this.duration = 0;
        firstPlay = true;
        if (player != null) {
            PlaybackTracker.start();
            if (player.getPlayerState() == YoutubePlayerView.STATE.PLAYING
                    || player.getPlayerState() == YoutubePlayerView.STATE.CUED
                    || player.getPlayerState() == YoutubePlayerView.STATE.PAUSED
                    || player.getPlayerState() == YoutubePlayerView.STATE.BUFFERING
                    || player.getPlayerState() == YoutubePlayerView.STATE.ENDED) {

                Logger.debug(player.getPlayerState()+" onloadVideo");
                player.loadVideoAt(id, 0.0);
                player.play();

            } else {
                player.loadVideo(id);
            }
        }
    }

    /**
     * ScreenStatusReceiver gets screen on and off broadcasts for as long as the service lives. It
     * is registered in onCreate.
     */
    private void registerScreenReceiver() {
        screenReceiver = new ScreenStatusReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        registerReceiver(screenReceiver, filter);
    }

    private void unregisterScreenReceiver() {
        // The null check covers the case where registration never happened, so onDestroy cannot
        // unregister a receiver that is not there.
        if (screenReceiver != null) {
            unregisterReceiver(screenReceiver);
        }
    }

    /**
     * PlayerListener keeps this same player reference, and its callbacks feed state back into the
     * service fields.
     */
    private void initPlayer() {
        player = new YoutubePlayerView(this);
        player.initialize(new PlayerListener(player), chromeClient);
    }

    private void showLockScreen() {
        launchLockScreen();
    }

    /**
     * ACQUIRE_CAUSES_WAKEUP turns the screen on so the lock-screen activity is visible when it
     * starts. The lock ends by itself after five seconds; the activity keeps the screen on.
     */
    private void launchLockScreen() {
        PowerManager.WakeLock wakeLock = powerManager.newWakeLock((PowerManager.SCREEN_BRIGHT_WAKE_LOCK
                | PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP), "LockScreenPower");
        wakeLock.acquire(5000);
        Intent launchIntent = new Intent(this, LockScreenActivity.class);
        launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // A fixed request code with FLAG_UPDATE_CURRENT reuses one PendingIntent and refreshes its
        // extras, so repeated launches do not pile up distinct intents.
        PendingIntent pIntent = PendingIntent.getActivity(this, 105, launchIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        try {
            pIntent.send();
        } catch (PendingIntent.CanceledException e) {
            Logger.error(e.getMessage(), e);
        }
    }

    private boolean isFloatViewShowing() {
        return floatViewShowing;
    }

    // True when a mobile connection is active and the user has not yet allowed mobile data.
    private boolean shouldAskForMobileData() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // The preference defaults to false, so until the user accepts the dialog a connected
        // mobile network triggers the prompt.
        boolean isAllowMobileData = prefs.getBoolean(getResources().getString(R.string.preference_key_is_use_mobile_data), false);
        if (isAllowMobileData) {
            return false;
        } else {
            // getNetworkInfo returns null where there is no mobile network type, and that case
            // counts as no prompt needed.
            NetworkInfo networkinfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            return networkinfo != null && networkinfo.isConnected();
        }
    }

    public double getCurrentPosition() {
        return currentPosition;
    }

    /**
     * Returns the index actually played, or -1 when nothing was played. An out-of-range index
     * wraps by one step only: for 5 videos, 5 or more becomes 0 and any negative becomes 4.
     */
    public int playIndex(int index) {
        Logger.debug(index+"");

        // When the prompt is shown, nothing plays and -1 is returned. Accepting only stores the
        // preference, so the caller must ask again to play. With no current activity the check is
        // skipped and playback goes ahead on mobile data.
        if (shouldAskForMobileData() && YTApplication.getInstance().getCurrentActivity() != null) {
            BaseActivity activity = YTApplication.getInstance().getCurrentActivity();
            new MaterialDialog.Builder(activity)
                    .title(R.string.simple_dialog_title_text)
                    .content(R.string.simple_dialog_msg_text)
                    .positiveText(R.string.simple_dialog_confirm_text)
                    .negativeText(R.string.simple_dialog_cancel_text)
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction pWhich) {
                            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(PlayService.this);
                            // commit writes synchronously, so the next shouldAskForMobileData call
                            // already sees true.
                            prefs.edit().putBoolean(getResources().getString(R.string.preference_key_is_use_mobile_data), true).commit();
                        }
                    }).onNegative(new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction pWhich) {
                    Logger.info("User onNegative on use mobile data.");
                }
            }).show();
            return -1;
        }

        // An empty playlist leaves currentIndex, currentVideo and the shuffle state untouched.
        if (!getPlaylist().isEmpty()) {

            if (index < 0) {
                index = getPlaylist().size() - 1;
            } else if (index >= getPlaylist().size()) {
                index = 0;
            }

            currentIndex = index;
            // Runs in every play mode, so switching to shuffle later continues from the video now
            // playing.
            updateShufflePosition();
            loadVideo(getPlaylist().get(currentIndex).getId());

            YouTubeVideo musicVideo = getPlaylist().get(currentIndex);
            // If the database already has this id, only its stored copy gets the new history time
            // in milliseconds. Otherwise the playlist object itself is stamped and inserted.
            YouTubeVideo video = YoutubeVideoOperator.getInstance().loadById(musicVideo.getId());
            if (video != null) {
                video.setHistoryTime(System.currentTimeMillis() + "");
                YoutubeVideoOperator.getInstance().update(video);
            } else {
                musicVideo.setHistoryTime(System.currentTimeMillis() + "");
                YoutubeVideoOperator.getInstance().insert(musicVideo);
            }

            // Saves the id of the video now playing to AppPreferences.
            AppPreferences.setMusicId(musicVideo.getId());

            currentVideo = musicVideo;

            // Listeners learn of the new track here, after currentVideo is already set.
            EventBus.getDefault().post(new MusicChangeEvent(musicVideo));
            return currentIndex;
        } else {
            return -1;
        }
    }

    /**
     * Ignored until initPlayer has created the player; the value is in the player's own time
     * units.
     */
    public void seekTo(double value) {
        if (player != null) {
            player.seekTo(value);
        }
    }

    /**
     * Sets the quality and, if a video is loaded, stops it and reloads it at currentPosition so
     * the new quality takes effect where playback left off. It needs getCurrentVideo to be
     * non-null in that case.
     */
    public void applyQuality(String quality) {
        if (player != null) {
            player.setPlaybackQuality(quality);
            if(player.getPlayerState() == YoutubePlayerView.STATE.PLAYING
                    || player.getPlayerState() == YoutubePlayerView.STATE.CUED
                    || player.getPlayerState() == YoutubePlayerView.STATE.PAUSED
                    || player.getPlayerState() == YoutubePlayerView.STATE.BUFFERING
                    || player.getPlayerState() == YoutubePlayerView.STATE.ENDED) {

                Logger.debug(player.getPlayerState()+" onloadVideo");
                player.stop();
                player.loadVideoAt(getCurrentVideo().getId(), currentPosition);
                resumePlayback();

            }
        }
    }

    /**
     * New indices start at the current playlist size, so this must run before the videos are
     * added. With 4 videos and 2 new ones, indices 4 and 5 are shuffled in with the queued
     * entries.
     */
    public void addToShuffleOrder(List<YouTubeVideo> list) {
        shuffleOrder.addAll(pickShuffleIndices(playlist.size(), list.size()));
        Logger.debug(shuffleOrder.toString() + " " + shuffleOrder.size());
    }

    /**
     * The order matters: adding to the playlist first would shift the new indices past its end.
     */
    public void appendVideos(List<YouTubeVideo> pVideos) {
        addToShuffleOrder(pVideos);
        playlist.addAll(pVideos);
    }

    /**
     * Inserts the videos at the front of the playlist and then plays pCurrentIndex as an index
     * into the new list. The queued shuffle indices move up by the number inserted.
     */
    public void insertVideos(List<YouTubeVideo> pVideos, int pCurrentIndex) {
        // Every video already in the list moves right by the number inserted, so each stored index
        // grows by that much. Inserting 2 videos turns 3 into 5.
        for (int i = 0; i < shuffleOrder.size(); i++) {
            shuffleOrder.set(i, shuffleOrder.get(i) + pVideos.size());
        }
        // The inserted videos take indices 0 to n-1. shufflePosition is not moved here, but
        // playIndex recomputes it straight after.
        shuffleOrder.addAll(pickShuffleIndices(0, pVideos.size()));
        playlist.addAll(0, pVideos);
        playIndex(pCurrentIndex);
    }

    /**
     * Starts over: with an empty playlist and shuffleOrder, addToShuffleOrder yields a shuffle of
     * 0 to n-1. For 3 videos that is for example [2, 0, 1], and playIndex then points
     * shufflePosition at pCurrentIndex.
     */
    public void replaceVideos(List<YouTubeVideo> pVideos, int pCurrentIndex) {
        playlist.clear();
        shuffleOrder.clear();
        shufflePosition = 0;
        addToShuffleOrder(pVideos);
        playlist.addAll(0, pVideos);
        playIndex(pCurrentIndex);
    }

    public void resumePlayback() {
        if (player != null) {
            player.play();
        }
    }

    public void pausePlayback() {
        if (player != null) {
            player.pause();
        }
    }

    /**
     * Calls the player's start rather than play. onStartCommand uses it for BUFFERING, CUED, NONE
     * and UNSTARTED, and closing the float window uses it too.
     */
    public void startPlayback() {
        if (player != null) {
            player.start();
        }
    }

    public double getDuration() {
        return duration;
    }

    /**
     * Returns the state last reported by PlayerListener rather than asking the player.
     */
    public YoutubePlayerView.STATE getPlayerState() {
        return playerState;
    }

    public YoutubePlayerView getPlayerView() {
        return player;
    }

    /**
     * Steps the stored mode as LOOP to ONE, SHUFFLE to LOOP, ONE to ONECE and ONECE to LOOP. It
     * saves the new mode and posts PlayModeChangedEvent so the UI can refresh.
     */
    public void cyclePlayModePrevious() {
        PlayModeEnum mode = PlayModeEnum.fromValue(AppPreferences.getPlayMode());
        switch (mode) {
            case LOOP:
                mode = PlayModeEnum.ONE;
                break;
            case SHUFFLE:
                mode = PlayModeEnum.LOOP;
                break;
            case ONE:
                mode = PlayModeEnum.ONECE;
                break;
            case ONECE:
                mode = PlayModeEnum.LOOP;
                break;
        }
        AppPreferences.setPlayMode(mode.getValue());
        EventBus.getDefault().post(new PlayModeChangedEvent());
    }

    /**
     * Steps the stored mode as LOOP to SHUFFLE, SHUFFLE to ONECE, and both ONE and ONECE to
     * SHUFFLE. It then saves the new mode and notifies listeners.
     */
    public void cyclePlayModeNext() {
        PlayModeEnum mode = PlayModeEnum.fromValue(AppPreferences.getPlayMode());
        switch (mode) {
            case LOOP:
                mode = PlayModeEnum.SHUFFLE;
                break;
            case SHUFFLE:
                mode = PlayModeEnum.ONECE;
                break;
            case ONE:
                mode = PlayModeEnum.SHUFFLE;
                break;
            case ONECE:
                mode = PlayModeEnum.SHUFFLE;
                break;
        }

        AppPreferences.setPlayMode(mode.getValue());
        EventBus.getDefault().post(new PlayModeChangedEvent());
    }

    /**
     * Returns what playIndex returns, except in ONECE, which returns 1 whether or not anything
     * played. LOOP and the default case rely on playIndex to wrap past the end back to 0, and ONE
     * replays the current index.
     */
    public int playNext() {
        int result;
        PlayModeEnum mode = PlayModeEnum.fromValue(AppPreferences.getPlayMode());
        switch (mode) {
            case LOOP:
                result = playIndex(currentIndex + 1);
                break;
            case SHUFFLE:
                // An empty shuffleOrder plays nothing. After the last shuffle position it wraps
                // back to the first.
                if (shuffleOrder.isEmpty()) {
                    result = -1;
                    break;
                }
                // Example: shuffleOrder [2, 0, 1] at position 2 wraps to index 2. playIndex then
                // sets shufflePosition back to 0.
                if (shufflePosition + 1 >= shuffleOrder.size()) {
                    currentIndex = shuffleOrder.get(0);
                } else {
                    currentIndex = shuffleOrder.get(shufflePosition + 1);
                }
                result = playIndex(currentIndex);
                break;
            case ONE:
                result = playIndex(currentIndex);
                break;
            case ONECE:
                // ONECE stops at the last video instead of wrapping.
                if (currentIndex < playlist.size() - 1)
                    playIndex(currentIndex + 1);
                result = 1;
                break;
            default:
                result = playIndex(currentIndex + 1);
                break;
        }
        return result;
    }

    /**
     * Mirrors playNext. In LOOP, currentIndex - 1 at index 0 becomes -1, which playIndex wraps to
     * the last video.
     */
    public int playPrevious() {
        int result;
        PlayModeEnum mode = PlayModeEnum.fromValue(AppPreferences.getPlayMode());
        switch (mode) {
            case LOOP:
                result = playIndex(currentIndex - 1);
                break;
            case SHUFFLE:
                // An empty shuffleOrder plays nothing. Before the first shuffle position it wraps to
                // the last one.
                if (shuffleOrder.isEmpty()) {
                    result = -1;
                    break;
                }
                // True only at position 0, so stepping back from the first shuffle entry goes to
                // the last one.
                if (shufflePosition - 1 <= -1) {
                    currentIndex = shuffleOrder.get(shuffleOrder.size() - 1);
                } else {
                    currentIndex = shuffleOrder.get(shufflePosition - 1);
                }
                result = playIndex(currentIndex);
                break;
            case ONE:
                result = playIndex(currentIndex);
                break;
            case ONECE:
                // ONECE stays on the first video instead of wrapping; it still returns 1.
                if (currentIndex >= 1)
                    playIndex(currentIndex - 1);
                result = 1;
                break;
            default:
                result = playIndex(currentIndex - 1);
                break;
        }
        return result;
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    /**
     * Returns the internal list itself. Editing it directly bypasses the shuffleOrder updates that
     * appendVideos, insertVideos and replaceVideos make.
     */
    public List<YouTubeVideo> getPlaylist() {
        return playlist;
    }

    /**
     * Local binder: a client in the same process casts the IBinder and calls getService to reach
     * this instance directly.
     */
    public class PlayBinder extends Binder {
        public PlayService getService() {
            return PlayService.this;
        }
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return new PlayBinder();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        powerManager = (PowerManager) getSystemService(POWER_SERVICE);
        connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        EventBus.getDefault().register(this);
        initPlayer();

        registerReceiver(headsetReceiver, headsetFilter);

        audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        componentName = new ComponentName(getPackageName(), RemoteControlReceiver.class.getName());
        // Routes hardware media-button presses to RemoteControlReceiver through the AudioManager
        // registration.
        audioManager.registerMediaButtonEventReceiver(componentName);

        registerScreenReceiver();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterScreenReceiver();

        unregisterReceiver(headsetReceiver);

        audioManager.unregisterMediaButtonEventReceiver(componentName);
        // Clearing the static field makes getCurrentVideo return null once the service is gone.
        currentVideo = null;
        EventBus.getDefault().unregister(this);
        if (player != null) {
            player.destroy();
        }
    }

    /**
     * With no thread mode given, EventBus delivers on the posting thread, so despite the name this
     * does not switch to the main thread. It only logs.
     */
    @Subscribe
    public void onEventMainThread(PlayerEvent event) {
        Log.d("EVENT", "EVENT");
    }

    /**
     * Maps intent actions to player calls. A null intent or action does nothing, and
     * START_NOT_STICKY means the system does not recreate the service after killing it.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.getAction() != null) {
            switch (intent.getAction()) {
                case "podcast.music.ACTION_MEDIA_HEADSET":
                    // A headset event only pauses; it never resumes playback.
                    if(getPlayerState() == YoutubePlayerView.STATE.PLAYING) {
                        pausePlayback();
                    }
                    break;
                case "podcast.music.ACTION_MEDIA_PLAY_PAUSE":
                    // Toggle: PLAYING and ENDED pause, PAUSED resumes with play, and BUFFERING,
                    // CUED, NONE and UNSTARTED call start. UNLAUNCHER and STOPED fall through with
                    // no action.
                    if (getPlayerState() == YoutubePlayerView.STATE.PLAYING) {
                        pausePlayback();
                    } else if (getPlayerState() == YoutubePlayerView.STATE.PAUSED) {
                        resumePlayback();
                    } else if (getPlayerState() == YoutubePlayerView.STATE.BUFFERING) {
                        startPlayback();
                    } else if (getPlayerState() == YoutubePlayerView.STATE.CUED) {
                        startPlayback();
                    } else if (getPlayerState() == YoutubePlayerView.STATE.ENDED) {
                        pausePlayback();
                    } else if (getPlayerState() == YoutubePlayerView.STATE.NONE) {
                        startPlayback();
                    } else if (getPlayerState() == YoutubePlayerView.STATE.UNSTARTED) {
                        startPlayback();
                    }
                    break;
                case "android.media.ACTION_MEDIA_STOP":
                    // Every listed state except PAUSED is paused; the player's own stop is not
                    // called.
                    if (getPlayerState() == YoutubePlayerView.STATE.PLAYING) {
                        pausePlayback();
                    } else if (getPlayerState() == YoutubePlayerView.STATE.PAUSED) {

                    } else if (getPlayerState() == YoutubePlayerView.STATE.BUFFERING) {
                        pausePlayback();
                    } else if (getPlayerState() == YoutubePlayerView.STATE.CUED) {
                        pausePlayback();
                    } else if (getPlayerState() == YoutubePlayerView.STATE.ENDED) {
                        pausePlayback();
                    } else if (getPlayerState() == YoutubePlayerView.STATE.NONE) {
                        pausePlayback();
                    } else if (getPlayerState() == YoutubePlayerView.STATE.UNSTARTED) {
                        pausePlayback();
                    }
                    break;
                case "podcast.music.ACTION_MEDIA_NEXT":
                    playNext();
                    break;
                case "podcast.music.ACTION_MEDIA_PREVIOUS":
                    playPrevious();
                    break;
                case "podcast.music.ACTION_START_LOCK_SCREEN":
                    Logger.info("CurrentState:" + getPlayerState() + " ;isWindowShowing " + FloatViewManager.isShowing());
                    // The lock screen opens only while playback is active or about to start and
                    // FloatViewManager reports its window shown. That is its own check, not the
                    // floatViewShowing field.
                    if ((getPlayerState() == YoutubePlayerView.STATE.PLAYING
                            || getPlayerState() == YoutubePlayerView.STATE.BUFFERING
                            || getPlayerState() == YoutubePlayerView.STATE.NONE
                            || getPlayerState() == YoutubePlayerView.STATE.UNSTARTED) && FloatViewManager.isShowing()) {
                        showLockScreen();
                    }
                    break;
            }
        }
        return Service.START_NOT_STICKY;
    }

    /**
     * Receives the player's callbacks, copies state, position and duration into the service and
     * reposts them as EventBus events.
     */
    private class PlayerListener implements YoutubePlayerView.PlayerCallback {
        private YoutubePlayerView player;

        PlayerListener(YoutubePlayerView player) {
            this.player = player;
        }

        @Override
        public void onReady() {

            EventBus.getDefault().post(new PlayerReadyEvent());
            // Posting defers play to the thread mainHandler belongs to, after the ready event has
            // gone out.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    player.play();
                }
            });
        }

        @Override
        public void onLoadStarted(String url) {

        }

        @Override
        public void onLoadEnded(String url) {

        }

        @Override
        public void onTimeChanged(double time) {
            // Stored so applyQuality can reload from the current point.
            currentPosition = time;
            EventBus.getDefault().post(new PlaybackTimeEvent(time));
        }

        @Override
        public void onError(String reason) {
            // Requires currentVideo to be set, which playIndex does before a video can fail.
            EventBus.getDefault().post(new PlayerErrorEvent(reason, PlayService.getCurrentVideo().getId()));
        }

        @Override
        public void onDurationChanged(double duration) {

            PlayService.this.duration = duration;
        }

        @Override
        public void onStateChanged(YoutubePlayerView.STATE state) {
            // Stored before the null check, so getPlayerState reflects every reported state.
            playerState = state;
            if (this.player != null) {
                PlaybackTracker.updateState(state);
                if (state == YoutubePlayerView.STATE.PLAYING) {
                    // The analytics event fires once per loaded video, because loadVideo resets
                    // firstPlay and this branch clears it.
                    if (firstPlay) {
                        Analytics.getInstance().logEvent("LJ_PLAYER_SUCCESS", PlaybackTracker.getTrackingInfo());
                    }
                    firstPlay = false;
                    Toast.makeText(YTApplication.getInstance(), state.name(), Toast.LENGTH_SHORT).show();

                    EventBus.getDefault().post(new PlayerPlayingEvent());

                } else if (state == YoutubePlayerView.STATE.PAUSED) {
                    Toast.makeText(YTApplication.getInstance(), state.name(), Toast.LENGTH_SHORT).show();
                    EventBus.getDefault().post(new PlayerPausedEvent());
                } else if (state == YoutubePlayerView.STATE.BUFFERING) {
                    Toast.makeText(YTApplication.getInstance(), state.name(), Toast.LENGTH_SHORT).show();
                    EventBus.getDefault().post(new PlayerBufferingEvent());
                } else if (state == YoutubePlayerView.STATE.CUED) {
                    Toast.makeText(YTApplication.getInstance(), state.name(), Toast.LENGTH_SHORT).show();
                    EventBus.getDefault().post(new PlayerCuedEvent());
                } else if (state == YoutubePlayerView.STATE.ENDED) {
                    Toast.makeText(YTApplication.getInstance(), state.name(), Toast.LENGTH_SHORT).show();
                    EventBus.getDefault().post(new PlayerEndedEvent());
                } else if (state == YoutubePlayerView.STATE.NONE) {
                    // NONE posts no event. It clears the known qualities and the position because
                    // a new video is being prepared.
                    Toast.makeText(YTApplication.getInstance(), "Preparing", Toast.LENGTH_SHORT).show();
                    QualityUtil.setAvailableQualities(null);
                    currentPosition = 0;
                } else if (state == YoutubePlayerView.STATE.UNSTARTED) {

                } else if (state == YoutubePlayerView.STATE.STOPED) {
                    Toast.makeText(YTApplication.getInstance(), state.name(), Toast.LENGTH_SHORT).show();
                    EventBus.getDefault().post(new PlayerStoppedEvent());
                }
            }
        }

        @Override
        public void onVideoQualityChanged(String quality) {
            Logger.debug(quality);
        }

        @Override
        public void onLog(String message) {
            Logger.debug(message);
        }

        @Override
        public void onPlaybackQualitySet(String quality) {
            Logger.debug("setPlaybackQuality " + quality);
        }

        @Override
        public void onPlaybackQualityGet(String quality) {
            Logger.debug("getPlaybackQuality " + quality);
        }

        @Override
        public void onAvailableQualities(String qualities) {
            Logger.debug("getAvailableQualityLevels " + qualities);
            // The comma-separated list from the player becomes the array kept by QualityUtil until
            // the next NONE state clears it.
            QualityUtil.setAvailableQualities(qualities.split(","));
        }
    }

    /**
     * Public so the float window can be given this listener. Clicks open MusicActivity, and
     * removing the window resumes playback.
     */
    public FloatWindowListener floatViewListener = new FloatWindowListener() {
        @Override
        public void onFloatClick() {
            Intent notificationIntent = new Intent(PlayService.this, MusicActivity.class);
            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            notificationIntent.putExtra("showmode", 1);
            // showFlag goes in the intent as ShowGoToApp: 1 by default, 2 when the static
            // floatViewShowing flag is set.
            int showFlag = 1;
            if (isFloatViewShowing()) {
                showFlag = 2;
            }

            Logger.info("onFloatViewClick  showFlag=" + showFlag);
            notificationIntent.putExtra("ShowGoToApp", showFlag);
            // A new request code on every click makes each PendingIntent distinct. With no update flag,
            // reusing one request code would hand back the earlier PendingIntent and its original
            // extras.
            PendingIntent intent = PendingIntent.getActivity(PlayService.this, requestCodeCounter++, notificationIntent, PendingIntent.FLAG_IMMUTABLE);

            try {
                intent.send();
            } catch (PendingIntent.CanceledException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFloatRemove() {
            // Closes the float window first, then calls startPlayback so the audio carries on
            // without the window.
            FloatViewManager.destroy(PlayService.this);
            Logger.debug(getPlayerState()+" play service");
            PlayService.this.startPlayback();
        }
    };
    /**
     * Instance initializers run in order, so this is set before any click can call onFloatClick;
     * it starts at 1 and grows by one per click.
     */
    private int requestCodeCounter = 1;
}
