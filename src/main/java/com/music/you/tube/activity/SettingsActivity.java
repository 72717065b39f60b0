/*
 * Shows the settings screen by inflating a layout that holds a container and placing
 * SettingsFragment in it.
 */
package com.music.you.tube.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.m.mixbox.tunes.R;
import com.music.you.tube.fragment.SettingsFragment;

/**
 * Opened from the main menu's settings item; hosts SettingsFragment. The up arrow closes it
 * (BaseActivity).
 */
public class SettingsActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        // Only on a fresh start: after recreation the fragment manager restores the existing
        // fragment, and replacing it again would rebuild it needlessly.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction()
                    .replace(R.id.settings_container, new SettingsFragment())
                    .commit();
        }
    }

    @Override
    protected void initView() {
        // The fragment builds its own views.
    }
}
