/*
 * Inflates the floating player's control layout on demand and hands its child views out through
 * getters, so other code can attach listeners and update text. The constructor inflates nothing,
 * so initControls must run first: until it does, every getter returns null. The view only keeps
 * references to its children and adds no behaviour of its own.
 */
package com.music.you.tube.floatview;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.m.mixbox.tunes.R;

/**
 * The player controls laid over the video in the floating window; MusicActivity binds them.
 */
public class PlayerControlView extends FrameLayout {
    /**
     * Set by initControls, and its being non-null is what stops the layout from being inflated a
     * second time.
     */
    private FrameLayout controlLayout;
    private FrameLayout controls;
    private ImageView btnBack;
    private TextView title;
    private ImageView btnRandom;
    private ImageView btnSkipPrevious;
    private ImageView btnPlayPause;
    private ImageView btnSkipNext;
    private ImageView btnQueueMode;
    private TextView currentDuration;
    private SeekBar seekBar;
    private TextView totalDuration;
    private TextView quality;
    private ImageView fullScreen;
    private ProgressBar progress;
    private TextView goApp;

    /**
     * Builds an empty frame; its children appear only after initControls.
     */
    public PlayerControlView(Context context) {
        super(context);
    }

    /**
     * Inflates the controls on the first call; later calls keep them.
     */
    public void initControls() {
        if (controlLayout != null) return;
        // Inflating with this view as root attaches the layout's views as children of this frame,
        // which is why the findViewById lookups below find them.
        inflate(getContext(), R.layout.float_player_controls, this);
        controlLayout = (FrameLayout) findViewById(R.id.control_layout);
        controls = (FrameLayout) findViewById(R.id.controls);
        btnBack = (ImageView) findViewById(R.id.control_btn_back);
        title = (TextView) findViewById(R.id.control_title);
        btnRandom = (ImageView) findViewById(R.id.control_btn_random);
        btnSkipPrevious = (ImageView) findViewById(R.id.control_btn_skip_previous);
        btnPlayPause = (ImageView) findViewById(R.id.control_btn_play_pause);
        btnSkipNext = (ImageView) findViewById(R.id.control_btn_skip_next);
        btnQueueMode = (ImageView) findViewById(R.id.control_btn_queue_mode);
        currentDuration = (TextView) findViewById(R.id.control_current_duration);
        seekBar = (SeekBar) findViewById(R.id.control_seek_bar);
        totalDuration = (TextView) findViewById(R.id.control_total_duration);
        quality = (TextView) findViewById(R.id.control_quality);
        fullScreen = (ImageView) findViewById(R.id.control_full_screen);
        progress = (ProgressBar) findViewById(R.id.view_player_control_progress);
        goApp = (TextView) findViewById(R.id.control_go_app);
    }

    /**
     * Like every getter here, returns null until initControls has run.
     */
    public FrameLayout getControlLayout() {
        return controlLayout;
    }

    public FrameLayout getControls() {
        return controls;
    }

    public ImageView getBtnBack() {
        return btnBack;
    }

    public TextView getTitle() {
        return title;
    }

    public ImageView getBtnRandom() {
        return btnRandom;
    }

    public ImageView getBtnSkipPrevious() {
        return btnSkipPrevious;
    }

    public ImageView getBtnPlayPause() {
        return btnPlayPause;
    }

    public ImageView getBtnSkipNext() {
        return btnSkipNext;
    }

    public ImageView getBtnQueueMode() {
        return btnQueueMode;
    }

    public TextView getCurrentDuration() {
        return currentDuration;
    }

    public SeekBar getSeekBar() {
        return seekBar;
    }

    public TextView getTotalDuration() {
        return totalDuration;
    }

    public TextView getQuality() {
        return quality;
    }

    public ImageView getFullScreen() {
        return fullScreen;
    }

    public ProgressBar getProgress() {
        return progress;
    }

    public TextView getGoApp() {
        return goApp;
    }
}
