/*
 * Forwards screen-off broadcasts to PlayService as its lock-screen action.
 */
package com.music.you.tube.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.music.you.tube.player.PlayService;

/**
 * Registered by PlayService for screen on/off. Screen off asks PlayService for the lock screen,
 * which it shows only while a video plays and the float window is up.
 */
public class ScreenStatusReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Any other action, such as screen on, is ignored.
        if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
            context.startService(new Intent(context, PlayService.class)
                    .setAction("podcast.music.ACTION_START_LOCK_SCREEN"));
        }
    }
}
