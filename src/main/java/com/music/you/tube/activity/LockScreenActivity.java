/*
 * Runs a full-screen music lock screen shown over the keyguard. It binds to PlayService to show
 * the current video's title with a cover and a blurred background, and follows playback events
 * from the base class to keep that display current. Swiping the bottom view open, or a
 * UserPresentReceiver callback, finishes it with an analytics event. On creation it saves the
 * system brightness mode and level and turns auto brightness off; each resume then toggles the
 * level between two fixed values, and destroy restores the saved state. The receiver, the service
 * binding and the floating-window mode are set in onCreate and undone in onDestroy, so the two
 * must stay paired.
 */
package com.music.you.tube.activity;

import android.animation.ValueAnimator;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.m.mixbox.tunes.R;
import com.music.you.tube.analytics.Analytics;
import com.music.you.tube.event.music.MusicCompleteEvent;
import com.music.you.tube.event.music.MusicPauseEvent;
import com.music.you.tube.event.music.MusicPlayingEvent;
import com.music.you.tube.event.music.MusicStopEvent;
import com.music.you.tube.event.MusicChangeEvent;
import com.music.you.tube.floatview.FloatViewManager;
import com.music.you.tube.floatview.FloatingMode;
import com.music.you.tube.greendao.entity.YouTubeVideo;
import com.music.you.tube.player.PlayService;
import com.music.you.tube.receiver.UserPresentReceiver;
import com.music.you.tube.util.Logger;
import com.music.you.tube.widget.swipelayout.SwipeLayout;
import com.music.you.tube.widget.swipelayout.custom.LockSwipeLayout;
import com.music.you.tube.widget.time.CalendarClock;

import jp.wasabeef.glide.transformations.BlurTransformation;

public class LockScreenActivity extends BaseActivity {

    /**
     * These fields are filled by the generated LockScreenActivity$$ViewBinder, which writes them
     * directly, so they must stay non-private.
     */
    @Bind(R.id.swipe_layout_ls)
    LockSwipeLayout mLockSwipeLayout;

    @Bind(R.id.iv_ls_music_bg)
    ImageView ivContainerBg;

    @Bind(R.id.ls_clock_timer)
    CalendarClock clockTimer;

    @Bind(R.id.ls_clock_date)
    CalendarClock clockDate;

    @Bind(R.id.ls_fl_cd_container)
    View viewCover;

    @Bind(R.id.ls_iv_cd_cover)
    ImageView ivCover;

    @Bind(R.id.tv_ls_play_title)
    TextView tvTitle;

    @Bind(R.id.tv_ls_play_desc)
    TextView tvDesc;

    @Bind(R.id.rl_bottom_slide_container)
    View viewBottom;

    /**
     * Makes the swipe-unlock analytics event fire at most once per instance, even if onOpen is
     * reported more than once.
     */
    private boolean unlockReported = false;
    /**
     * Set only in onServiceConnected and null until the bind completes, which is why
     * loadCurrentVideo checks it.
     */
    private PlayService playService;
    /**
     * Every use goes through cancelCoverAnimation, which accepts a null animator.
     */
    private ValueAnimator coverAnimator;
    /**
     * Updated from the service when it connects and from each MusicChangeEvent that carries a
     * video.
     */
    private YouTubeVideo currentVideo;

    //brightness 0 - 1
    float brightness = 0.8f;
    //whether automatic brightness mode was on before this screen
    boolean autoBrightnessWasOn = false;
    //keep current state
    float savedBrightness = 0;


    /**
     * Posted on handler from onResume; onDestroy removes it so that no toggle runs after the
     * brightness is restored.
     */
    private Runnable brightnessToggler = new Runnable() {
        @Override
        public void run() {
            toggleBrightness();
        }
    };


    /**
     * Writes an absolute level to the system setting rather than the window attributes, so the
     * change applies device-wide until restoreBrightnessState writes the saved level back;
     * Settings.System writes require the write-settings permission.
     */
    private void setScreenBrightness(float brightness) {

        // Clamps small inputs so the stored level never reaches 0; for example 0.005 becomes 0.01,
        // which gives (int) 2.55 = 2.
        if (brightness < 0.01f) {
            brightness = 0.01f;
        }
        // Maps 0..1 onto the 0..255 setting range with truncation: 0.8 gives 204 and 0.1 gives 25.
        int brightnessValue = (int) (255f * brightness);

        ContentResolver cResolver = getContentResolver();
        Uri uri = Settings.System.getUriFor(Settings.System.SCREEN_BRIGHTNESS);
        Settings.System.putInt(cResolver, Settings.System.SCREEN_BRIGHTNESS, brightnessValue);
        // Notifies observers of the brightness URI so that they pick up the new value.
        cResolver.notifyChange(uri, null);

    }


    /**
     * Also resets the cover container's rotation to 0, so a new track starts with an upright
     * cover; the reset is skipped when viewCover is null.
     */
    private void showVideo(YouTubeVideo youTubeVideo) {
        loadCoverImage(youTubeVideo.getThumbnailURL());
        tvTitle.setText(youTubeVideo.getTitle());
        if (viewCover != null) {
            viewCover.setRotation(0);
        }
    }

    /**
     * Loads the same source twice: a blurred, centre-cropped copy goes into the background and an
     * unblurred copy goes into the cover. When a real URL fails, the background shows the launcher
     * icon through error(), while the cover has only a placeholder.
     */
    private void loadCoverImage(String uri) {
        Logger.debug("updateCoverRes  uri:" + uri);
        // isEmpty is true for null as well as zero-length input, so a video without a thumbnail
        // falls back to the launcher icon for both views.
        if (TextUtils.isEmpty(uri)) {
            Glide.with(context).load(R.mipmap.ic_launcher)
                    .placeholder(R.mipmap.ic_launcher)
                    .error(R.mipmap.ic_launcher)
                    .centerCrop()
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .bitmapTransform(new BlurTransformation(context, 5, 1))
                    .into(ivContainerBg);
            Glide.with(context).load(R.mipmap.ic_launcher)
                    .placeholder(R.mipmap.ic_launcher)
                    .centerCrop()
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(ivCover);

        } else {
            Glide.with(context).load(uri)
                    .placeholder(R.mipmap.ic_launcher)
                    .error(R.mipmap.ic_launcher)
                    .centerCrop()
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .bitmapTransform(new BlurTransformation(context, 5, 1))
                    .into(ivContainerBg);
            Glide.with(context).load(uri)
                    .placeholder(R.mipmap.ic_launcher)
                    .centerCrop()
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(ivCover);
        }

    }


    /**
     * rememberBrightnessState turns automatic mode off before the level toggling starts, and
     * restoreBrightnessState turns it back on only if it was on before.
     */
    private void setAutoBrightness(boolean flag) {
        int brightnessMode = flag ? Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC : Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL;
        Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, brightnessMode);
    }


    /**
     * In PullOut mode viewBottom is the swipeable part, and opening it reaches onOpen in initView,
     * which finishes the activity. This uses the bound views, so it must run after setContentView.
     */
    private void setupSwipeLayout() {
        mLockSwipeLayout.setShowMode(SwipeLayout.ShowMode.PullOut);
        mLockSwipeLayout.setBottomSwipeView(viewBottom);

        //clocks
        setupClocks();
    }

    /**
     * Does nothing until the service is connected and has a current video; until then the screen
     * keeps its layout defaults or waits for a MusicChangeEvent.
     */
    private void loadCurrentVideo() {
        if (playService != null) {
            currentVideo = playService.getCurrentVideo();
            if (currentVideo != null) {
                showVideo(currentVideo);
                onPlayUpdate();
            }
        }
    }

    /**
     * Only the 24-hour patterns are set on each clock.
     */
    private void setupClocks() {
        clockTimer.setFormat24Hour("H:mm");
        clockDate.setFormat24Hour("E , MM / dd");
    }

    private void onPlayUpdate() {

    }

    /**
     * Cancels only an animator that exists and is running, so calling it with none or a finished
     * one does nothing; pause, stop, completion and onDestroy all call it.
     */
    private void cancelCoverAnimation() {
        if (coverAnimator != null && coverAnimator.isRunning()) {
            coverAnimator.cancel();
        }
    }


    /**
     * When the service connects, the callback keeps it and shows its current video; a disconnect
     * is only logged, so playService keeps its last value.
     */
    private ServiceConnection playServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Logger.debug("PlayServiceConnection onServiceConnected");
            // The cast throws ClassCastException if the binder is not a PlayService.PlayBinder.
            PlayService.PlayBinder binder = (PlayService.PlayBinder) service;
            playService = binder.getService();
            loadCurrentVideo();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Logger.debug("PlayServiceConnection Disconnected");
        }
    };

    private void bindPlayService() {
        // BIND_AUTO_CREATE creates the service if it is not running; the service arrives later
        // through playServiceConnection, not when this call returns.
        bindService(new Intent(this, PlayService.class), playServiceConnection, Context.BIND_AUTO_CREATE);
    }

    private void unbindPlayService() {
        // Pairs with bindPlayService in onCreate; unbinding a connection that was never bound
        // throws IllegalArgumentException.
        unbindService(playServiceConnection);
    }


    private void registerUnlockReceiver() {
        // Registered once in onCreate and removed in onDestroy; the filter comes from
        // UserPresentReceiver.createIntentFilter.
        registerReceiver(unlockReceiver, UserPresentReceiver.createIntentFilter());
    }

    private void unregisterUnlockReceiver() {
        unregisterReceiver(unlockReceiver);
    }


    /**
     * Reads the enable flag with a default of false, so the prompt is shown whenever no true value
     * has been stored yet.
     */
    private void checkLockScreenPrompt() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        boolean lockScreenEnabled = preferences.getBoolean(getResources().getString(R.string.preference_key_is_enable_lock_screen), false);
        if (!lockScreenEnabled) {
            showEnableLockScreenDialog();
        } else
            Logger.debug("Current enable lock screen playing");
    }

    private void showEnableLockScreenDialog() {
        // cancelable(false) and canceledOnTouchOutside(false) leave the user only the two buttons:
        // confirming stores the flag as true, and declining closes the lock screen.
        new MaterialDialog.Builder(this)
                .title(R.string.lock_screen_dialog_title_text)
                .backgroundColorRes(R.color.lock_screen_dialog_bg_color)
                .titleColorRes(R.color.lock_screen_dialog_title_color)
                .contentColorRes(R.color.lock_screen_dialog_msg_color)
                .positiveColorRes(R.color.lock_screen_dialog_positive_color)
                .negativeColorRes(R.color.lock_screen_dialog_negative_color)
                .content(R.string.lock_screen_dialog_msg_text)
                .positiveText(R.string.lock_screen_dialog_confirm_text)
                .negativeText(R.string.lock_screen_dialog_cancel_text)
                .cancelable(false)
                .canceledOnTouchOutside(false)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // apply writes in the background; the next checkLockScreenPrompt reads
                        // true and skips the dialog.
                        PreferenceManager.getDefaultSharedPreferences(LockScreenActivity.this)
                                .edit()
                                .putBoolean(getResources().getString(R.string.preference_key_is_enable_lock_screen), true)
                                .apply();

                        Analytics.getInstance().logEvent("LJ_PLAYER_ASKFORLOCKER", "OK");
                    }
                }).onNegative(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                // Declining leaves the preference false, so the prompt appears again the next time
                // the lock screen opens.
                finish();
            }
        }).dismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                Analytics.getInstance().logEvent("LJ_PLAYER_ASKFORLOCKER", "CANCEL");
            }
        }).show();
    }


    @Override
    protected void initView() {
        // Only onOpen acts; the other listener callbacks are left empty.
        mLockSwipeLayout.addSwipeListener(new SwipeLayout.SwipeListener() {
            @Override
            public void onOffsetChanged(SwipeLayout layout, float leftOffset, float topOffset) {
            }

            @Override
            public void onStartOpen(SwipeLayout layout) {
            }

            // swiping the layout away unlocks the screen
            @Override
            public void onOpen(SwipeLayout swipeLayout) {
                // The flag limits the analytics event to one, while finish still runs on every
                // open.
                if (!unlockReported) {
                    unlockReported = true;
                    Analytics.getInstance().logEvent("LJ_PLAYER_SWIPEUNLOCK");
                }
                finish();
            }

            @Override
            public void onStartClose(SwipeLayout swipeLayout) {
            }

            @Override
            public void onClose(SwipeLayout swipeLayout) {
            }

            @Override
            public void onDragStateChanged(SwipeLayout layout, int dragStatus, int dragArg) {

            }
        });

    }


    @Override
    protected void handleMusicChange(MusicChangeEvent arg) {
        super.handleMusicChange(arg);
        // An event without a video leaves the current title and cover unchanged.
        if (arg.getVideo() != null) {
            this.currentVideo = arg.getVideo();
            showVideo(this.currentVideo);
        }

    }

    @Override
    protected void handleMusicComplete(MusicCompleteEvent event) {
        super.handleMusicComplete(event);
        // Completion, pause and stop all stop any running cover animation.
        cancelCoverAnimation();
    }

    @Override
    protected void handleMusicPause(MusicPauseEvent event) {
        super.handleMusicPause(event);
        cancelCoverAnimation();
    }

    @Override
    protected void handleMusicPlaying(MusicPlayingEvent event) {
        super.handleMusicPlaying(event);
        // onPlayUpdate is also called from loadCurrentVideo once the service connects.
        onPlayUpdate();
    }

    @Override
    protected void handleMusicStop(MusicStopEvent event) {
        super.handleMusicStop(event);
        cancelCoverAnimation();
    }

    /**
     * Every exit goes through this override, whether from a swipe, the unlock receiver or a
     * declined prompt, so each one closes with a fade.
     */
    @Override
    public void finish() {
        super.finish();
        // Called right after super.finish so that the fade applies to this exit.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        Logger.debug("LockScreenActivity onCreate");
        super.onCreate(savedInstanceState);
        // Together these flags show the window over the keyguard, wake the display and keep it on
        // while the screen is visible.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);     // 点亮屏幕
        setContentView(R.layout.activity_lock_screen);
        setupSwipeLayout();
        bindPlayService();
        // Puts the floating window into lock-screen mode; onDestroy switches it back to SMALLWIN.
        FloatViewManager.changeMode(getApplicationContext(), FloatingMode.LOCKSCREEN);

        registerUnlockReceiver();
        checkLockScreenPrompt();
        // Saves the brightness state before onResume's delayed toggle first changes the level.
        rememberBrightnessState();
    }

    @Override
    protected void onDestroy() {
        Logger.debug("LockScreenActivity onDestroy");
        // Resets the floating mode only if it is still LOCKSCREEN, so a mode changed in the
        // meantime is left alone.
        if (FloatViewManager.getMode() == FloatingMode.LOCKSCREEN) {
            FloatViewManager.changeMode(this.getApplicationContext(), FloatingMode.SMALLWIN);
        }
        unregisterUnlockReceiver();
        unbindPlayService();
        cancelCoverAnimation();
        // A null token removes every pending callback and message on handler, including
        // brightnessToggler, so no toggle overwrites the restored level.
        handler.removeCallbacksAndMessages(null);
        // Runs after the callbacks are removed, so the saved level is the last value written.
        restoreBrightnessState();
        super.onDestroy();
    }


    /**
     * Closes the lock screen when the receiver's onUserPresent fires and logs a passive-unlock
     * event; its registration follows onCreate and onDestroy.
     */
    private UserPresentReceiver unlockReceiver = new UserPresentReceiver() {
        @Override
        protected void onUserPresent(Context context, Intent intent) {
            super.onUserPresent(context, intent);
            finish();
            Analytics.getInstance().logEvent("LJ_PLAYER_PASSIVEUNLOCKED");
        }
    };


    /**
     * Every key returns true without calling super, so Back and Menu are only logged and
     * Activity's own key handling, which drives Back, is skipped.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Logger.debug("onKeyDown  KEYCODE_BACK");
        } else if (keyCode == KeyEvent.KEYCODE_MENU) {
            Logger.debug("onKeyDown  KEYCODE_MENU");
        }
        //consume every key event
        return true;
    }


    @Override
    protected void onNewIntent(Intent intent) {
        Logger.debug("LockScreenActivity onNewIntent");
        super.onNewIntent(intent);
    }

    @Override
    protected void onPause() {
        Logger.debug("LockScreenActivity onPause");
        super.onPause();
    }

    @Override
    protected void onResume() {
        Logger.debug("LockScreenActivity onResume");
        super.onResume();

        handler.removeCallbacks(brightnessToggler);
        // Removing the callback first keeps at most one toggle pending; the toggle runs 300 ms
        // after each resume.
        handler.postDelayed(brightnessToggler, 300);
    }

    @Override
    protected void onStart() {
        Logger.debug("LockScreenActivity onStart");
        super.onStart();
    }

    @Override
    protected void onStop() {
        Logger.debug("LockScreenActivity onStop");
        super.onStop();
    }


    /**
     * Flips between 0.1 and 0.8. Since brightness starts at 0.8, the first resume dims the level
     * to 0.1 (setting 25) and the next raises it to 0.8 (setting 204).
     */
    private void toggleBrightness() {
        if (brightness > 0.5) {
            brightness = 0.1f;
        } else {
            brightness = 0.8f;
        }
        Logger.debug("Change new Brightness:" + brightness);
        setScreenBrightness(brightness);
    }


    /**
     * Returns false both when the mode is manual and when reading the setting throws, for example
     * SettingNotFoundException.
     */
    private boolean isAutoBrightnessOn() {
        boolean autoBrightnessOn = false;
        try {
            int mode = Settings.System.getInt(this.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE);
            autoBrightnessOn = mode == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC;
            Logger.debug("Screen Auto BRIGHTNESS:" + autoBrightnessOn);
        } catch (Exception e) {
            Logger.error(e.getMessage(), e);
        }
        return autoBrightnessOn;
    }

    /**
     * Converts the 0..255 setting to 0..1; for example 128 gives about 0.502. Any failure returns
     * the default 0.5.
     */
    private float readScreenBrightness() {
        float brightness = 0.5f;
        try {
            int brightnessValue = Settings.System.getInt(this.getContentResolver(),
                    Settings.System.SCREEN_BRIGHTNESS);
            brightness = (float) brightnessValue / 255;
            Logger.debug("System  Brightness:" + brightness + " ; brightnessValue " + brightnessValue);
        } catch (Exception e) {
            Logger.error(e.getMessage(), e);
        }
        return brightness;
    }

    /**
     * Switches auto mode off before reading, so the saved level and the later writes are both made
     * in manual mode.
     */
    private void rememberBrightnessState() {

        if (isAutoBrightnessOn()) {
            autoBrightnessWasOn = true;
            setAutoBrightness(false);
        }
        savedBrightness = readScreenBrightness();

    }


    /**
     * Writes a saved level back only if it is above 0, then clears both fields so a repeated call
     * does nothing. The level is written before the mode, so automatic mode is switched back on
     * last when it was on originally.
     */
    private void restoreBrightnessState() {

        if (savedBrightness > 0) {
            Logger.debug("Resume ScreenBrightness:" + savedBrightness);
            setScreenBrightness(savedBrightness);
            savedBrightness = 0;
        }

        if (autoBrightnessWasOn) {
            Logger.debug("Resume ScreenBrightness Mode");
            setAutoBrightness(true);
            autoBrightnessWasOn = false;
        }
    }

}
