/*
 * Translates media-button key events into PlayService action intents; keys without a mapping are
 * dropped.
 */
package com.music.you.tube.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

import com.music.you.tube.player.PlayService;

/**
 * Media button receiver (declared in the manifest, registered with AudioManager by PlayService).
 * Each first key press becomes the PlayService action of that key.
 */
public class RemoteControlReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        KeyEvent event = intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
        // Only the first ACTION_DOWN of a press passes. The key-up and the auto-repeats of a held
        // key are ignored, so one press sends one action.
        if (!Intent.ACTION_MEDIA_BUTTON.equals(intent.getAction()) || event == null
                || event.getAction() != KeyEvent.ACTION_DOWN || event.getRepeatCount() > 0) {
            return;
        }
        String action;
        switch (event.getKeyCode()) {
            // A wired headset's single button acts as play/pause.
            case KeyEvent.KEYCODE_HEADSETHOOK:
            case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                action = "podcast.music.ACTION_MEDIA_PLAY_PAUSE";
                break;
            case KeyEvent.KEYCODE_MEDIA_NEXT:
                action = "podcast.music.ACTION_MEDIA_NEXT";
                break;
            case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                action = "podcast.music.ACTION_MEDIA_PREVIOUS";
                break;
            case KeyEvent.KEYCODE_MEDIA_STOP:
                // Unlike the others, this action has the "android.media" prefix, so PlayService
                // must match this exact string.
                action = "android.media.ACTION_MEDIA_STOP";
                break;
            default:
                return;
        }
        // Starts PlayService if it is not running, then hands it the action.
        context.startService(new Intent(context, PlayService.class).setAction(action));
    }
}
