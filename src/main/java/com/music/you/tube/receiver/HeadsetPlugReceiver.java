/*
 * Turns a headset unplug event into a start-service intent that carries a PlayService action.
 */
package com.music.you.tube.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.music.you.tube.player.PlayService;

/**
 * Registered by PlayService for HEADSET_PLUG. Unplugging (state 0) asks PlayService to pause; the
 * sticky broadcast delivered on registration is only the current state and is skipped.
 */
public class HeadsetPlugReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // A missing "state" extra reads as -1 and is ignored; plugging in (state 1) does nothing
        // either.
        if (Intent.ACTION_HEADSET_PLUG.equals(intent.getAction()) && !isInitialStickyBroadcast()
                && intent.getIntExtra("state", -1) == 0) {
            // startService starts PlayService if it is not running and delivers the action to it.
            context.startService(new Intent(context, PlayService.class)
                    .setAction("podcast.music.ACTION_MEDIA_HEADSET"));
        }
    }
}
