/*
 * Reads and writes app settings through static accessors over the default SharedPreferences of the
 * application context.
 */
package com.music.you.tube.util;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.music.you.tube.YTApplication;

/**
 * The app's settings, in the default shared preferences that the settings screen writes too.
 */
public class AppPreferences {
    private static final String PLAY_MODE = "play_mode";
    private static final String QUALITY = "quality";
    private static final String MUSIC_ID = "music_id";

    private static SharedPreferences prefs() {
        // Fetched on each call rather than held in a field.
        return PreferenceManager.getDefaultSharedPreferences(YTApplication.getContext());
    }

    public static int getPlayMode() {
        // Returns 0 when unset, which PlayModeEnum.fromValue reads as LOOP.
        return prefs().getInt(PLAY_MODE, 0);
    }

    public static void setPlayMode(int mode) {
        // apply writes to disk asynchronously, but the next read already sees the new value in
        // memory.
        prefs().edit().putInt(PLAY_MODE, mode).apply();
    }

    public static String getQuality() {
        // Returns "default" when no quality has been chosen.
        return prefs().getString(QUALITY, "default");
    }

    public static void setQuality(String quality) {
        putString(QUALITY, quality);
    }

    public static void setMusicId(String id) {
        putString(MUSIC_ID, id);
    }

    public static String getString(String key) {
        // Null when the key is absent; ApiConfig then falls back to its resource.
        return prefs().getString(key, null);
    }

    public static void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }
}
