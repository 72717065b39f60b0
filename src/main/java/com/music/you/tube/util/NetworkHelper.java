/*
 * Checks, through the context held since construction, whether an active network is connected, and
 * shows the short network-error toast when a caller finds it is not.
 */
package com.music.you.tube.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import com.m.mixbox.tunes.R;

/**
 * Tells whether the device is online.
 */
public class NetworkHelper {
    private final Context context;

    public NetworkHelper(Context context) {
        this.context = context;
    }

    public boolean isNetworkAvailable() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service counts the same as no active network, so the method
        // returns false rather than failing.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public void showNetworkError() {
        Toast.makeText(context, R.string.network_error, Toast.LENGTH_SHORT).show();
    }
}
