/*
 * Static helpers for adding to a playlist, checking a service, formatting time, showing a rate
 * prompt and sending intents to the store and a mail app. The rate dialog is held in a static
 * field so dismissDialog can close it later. All outbound intents go through start, which turns a
 * missing handler into a toast.
 */
package com.music.you.tube.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.m.mixbox.tunes.R;
import com.music.you.tube.activity.MusicActivity;
import com.music.you.tube.greendao.entity.YouTubeVideo;

import java.util.Locale;

/**
 * Links out of the app (store page, feedback mail) and small helpers.
 */
public class AppLinkUtils {
    /**
     * Called on each launch; the links are built when used, so nothing needs preparing.
     */
    public static void init() {
    }

    public static void addToPlaylist(Context context, YouTubeVideo video) {
        // Hands off to CreatePlaylistDialog, which loads the stored playlists and shows the
        // chooser.
        CreatePlaylistDialog.show(context, video);
    }

    public static boolean isServiceRunning(Context context, Class<?> service) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Compares fully qualified class names, so a same-named class in another package does not
        // match.
        for (ActivityManager.RunningServiceInfo info : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (service.getName().equals(info.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Seconds as m:ss, e.g. 215.7 gives "3:35".
     */
    public static String formatTime(double seconds) {
        int total = (int) seconds;
        // Minutes are not capped, so 3725 s gives "62:05". Locale.US keeps the digits ASCII.
        return String.format(Locale.US, "%d:%02d", total / 60, total % 60);
    }

    /**
     * Kept so dismissDialog can close the prompt later.
     */
    private static MaterialDialog rateDialog;

    /**
     * Asked each time the player screen is left: the third time, it offers the app's page in the
     * store.
     */
    public static void openAppPage(final Activity activity) {
        // Matches exactly 3, so counts of 4 and up show nothing. pauseCount is kept by
        // MusicActivity.
        if (MusicActivity.pauseCount == 3) {
            rateDialog = new MaterialDialog.Builder(activity).content(R.string.mm_rate_prompt)
                    .positiveText(R.string.simple_dialog_confirm_text).negativeText(R.string.cancel)
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            // Confirm opens the store page; cancel just closes the dialog.
                            rateUs(activity);
                        }
                    }).show();
        }
    }

    public static void dismissDialog() {
        if (rateDialog != null) {
            rateDialog.dismiss();
            // Cleared so a second call does nothing.
            rateDialog = null;
        }
    }

    public static void sendFeedback(Context context) {
        // Builds a mailto: URI with the resource address, and formats the subject resource with
        // the app name.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + context.getString(R.string.mm_feedback_email)));
        intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.mm_feedback_subject, context.getString(R.string.app_name)));
        start(context, intent);
    }

    public static void rateUs(Context context) {
        start(context, new Intent(Intent.ACTION_VIEW, Uri.parse(getStoreLink(context))));
    }

    public static String getStoreLink(Context context) {
        // The store link resource is a format string filled with this app's package name.
        return context.getString(R.string.mm_store_link, context.getPackageName());
    }

    private static void start(Context context, Intent intent) {
        // A device with no matching app throws ActivityNotFoundException, which becomes a toast
        // rather than a crash.
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtil.showToast(R.string.mm_no_app);
        }
    }
}
