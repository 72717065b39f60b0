/*
 * Shared base for the app's screens, wiring each activity into the default EventBus, the action
 * bar and the player across the Android lifecycle. onCreate registers the instance with EventBus
 * and onDestroy unregisters it, so the @Subscribe methods below receive player and music events
 * for the activity's whole life. Each of them forwards its event to an empty protected hook that
 * subclasses override. Every setContentView variant binds ButterKnife fields and sets up the
 * action bar once the layout exists. onResume and onPause record the activity as the application's
 * current one and pass true or false to PlayService.setFloatViewShowing, and onStart calls the
 * subclass's initView each time the activity becomes visible.
 */
package com.music.you.tube.activity;

import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.m.mixbox.tunes.R;
import com.music.you.tube.YTApplication;
import com.music.you.tube.event.PlayerEvent;
import com.music.you.tube.event.music.MusicCompleteEvent;
import com.music.you.tube.event.music.MusicPauseEvent;
import com.music.you.tube.event.music.MusicPlayingEvent;
import com.music.you.tube.event.music.MusicStopEvent;
import com.music.you.tube.event.MusicChangeEvent;
import com.music.you.tube.player.PlayService;
import com.music.you.tube.util.AppLinkUtils;
import com.music.you.tube.util.CreatePlaylistDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseActivity extends AppCompatActivity {
    /**
     * Assigned this in onCreate, so it is null before then.
     */
    protected Context context;
    /**
     * Created in onCreate, which runs on the main thread, so work posted to it runs on the UI
     * thread.
     */
    protected Handler handler;

    private void setupActionBar() {
        ButterKnife.bind(this);
        if(getSupportActionBar() != null){
            getSupportActionBar().setTitle(R.string.app_name);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    protected void onPause() {
        // Set false before super.onPause and true again in onResume, so the flag follows whether
        // an activity of this kind is in the foreground.
        PlayService.setFloatViewShowing(false);
        super.onPause();

        // Clearing the reference on pause stops the application from holding a paused activity as
        // the current one; the next activity to resume sets it again.
        YTApplication.getInstance().setCurrentActivity(null);

        // Both dialogs are dismissed here so none stays attached to an activity that is leaving
        // the foreground.
        CreatePlaylistDialog.dismissDialog();
        AppLinkUtils.dismissDialog();
    }

    @Override
    protected void onResume() {
        PlayService.setFloatViewShowing(true);
        super.onResume();

        YTApplication.getInstance().setCurrentActivity(this);
    }

    @Override
    protected void onDestroy() {
        // Pairs with the register call in onCreate; without it the bus would keep referencing and
        // delivering to a destroyed activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, including each return from the stopped state, so initView
        // implementations must tolerate being called repeatedly.
        initView();
    }

    protected abstract void initView();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        handler = new Handler();

        // init EventBus
        EventBus.getDefault().register(this);

        // Makes the hardware volume keys adjust the music stream while this activity is in front.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        setupActionBar();
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        setupActionBar();
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        setupActionBar();
    }

    /**
     * EventBus player event
     *
     * @param event
     */
    @Subscribe
    public void onEventMainThread(PlayerEvent event) {
        // Unlike the other handlers, this @Subscribe uses the default thread mode, so the hook
        // runs on whichever thread posted the PlayerEvent, not necessarily the main thread.
        handleEvent(event);
    }

    protected void handleEvent(PlayerEvent event){};

    /**
     * EventBus music change event
     *
     * @param arg
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMusicChange(MusicChangeEvent arg) {
        // Delivered on the main thread, so overrides of handleMusicChange and the hooks below may
        // touch views directly.
        handleMusicChange(arg);
    }

    protected void handleMusicChange(MusicChangeEvent arg){};


    /**
     * EventBus music pause event
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMusicPause(MusicPauseEvent event) {
        handleMusicPause(event);
    }
    protected void handleMusicPause(MusicPauseEvent event){}


    /**
     * EventBus music stop event
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMusicStop(MusicStopEvent event) {
        handleMusicStop(event);
    }
    protected void handleMusicStop(MusicStopEvent event){}

    /**
     * EventBus music playing event
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMusicPlaying(MusicPlayingEvent event) {
        handleMusicPlaying(event);
    }
    protected void handleMusicPlaying(MusicPlayingEvent event){}

    /**
     * EventBus music complete event
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMusicComplete(MusicCompleteEvent event) {
        handleMusicComplete(event);
    }
    protected void handleMusicComplete(MusicCompleteEvent event) {}

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Home (up) finishes any activity except MainActivity; for MainActivity this case
                // has no return, so control falls through to default and super handles the item.
                if (!(this instanceof MainActivity)) {
                    finish();
                    return true;
                }
            default:
                return super.onOptionsItemSelected(item);
        }
    }

}
