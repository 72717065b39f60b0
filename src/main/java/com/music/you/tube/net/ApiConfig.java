/*
 * Resolves the backend root URL on every call, so a changed preference takes effect on the next
 * request.
 */
package com.music.you.tube.net;

import android.text.TextUtils;

import com.m.mixbox.tunes.R;
import com.music.you.tube.YTApplication;
import com.music.you.tube.util.AppPreferences;

/**
 * Where the backend lives: the "api_base_url" preference if set, else the api_base_url string
 * resource. The YouTube Data API client uses the same root.
 */
public class ApiConfig {

    public static String getBaseUrl() {
        String url = AppPreferences.getString("api_base_url");
        // An unset or empty preference falls back to the resource.
        if (TextUtils.isEmpty(url)) {
            url = YTApplication.getContext().getString(R.string.api_base_url);
        }
        return url.endsWith("/") ? url : url + "/";
    }
}
