/*
 * Reads the key from string resources on each call; nothing is cached.
 */
package com.music.you.tube.util;

import android.content.Context;

import com.m.mixbox.tunes.R;

/**
 * The YouTube Data API key sent as the "key" parameter of every request.
 */
public class ApiKeyManager {

    public static String getApiKey(Context context) {
        return context.getString(R.string.youtube_api_key);
    }
}
