package com.music.you.tube.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.m.mixbox.tunes.R;
import com.music.you.tube.activity.MusicActivity;
import com.music.you.tube.greendao.entity.YouTubeVideo;

import java.util.Locale;

/**
 * Links out of the app (store page, feedback mail), the rate prompt, and small helpers.
 */
public class AppLinkUtils {
    /** The rate prompt comes the third time the player screen is left in a launch. */
    private static final int RATE_PROMPT_PAUSES = 3;
    private static final String KEY_RATED = "mm_rated";
    private static MaterialDialog dialog;

    /**
     * Called on each launch: the count of player pauses starts again.
     */
    public static void init() {
        MusicActivity.pauseCount = 0;
    }

    public static void addToPlaylist(Context context, YouTubeVideo video) {
        CreatePlaylistDialog.show(context, video);
    }

    public static boolean isServiceRunning(Context context, Class<?> service) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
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
        return String.format(Locale.US, "%d:%02d", total / 60, total % 60);
    }

    /**
     * Offers the app's store page once the player has been left RATE_PROMPT_PAUSES times, until
     * the user has gone there once.
     */
    public static void openAppPage(final Activity activity) {
        if (MusicActivity.pauseCount != RATE_PROMPT_PAUSES || AppPreferences.getBoolean(KEY_RATED, false)) {
            return;
        }
        dismissDialog();
        dialog = new MaterialDialog.Builder(activity)
                .title(R.string.mm_rate_title)
                .content(R.string.mm_rate_content)
                .positiveText(R.string.mm_rate_ok)
                .negativeText(R.string.mm_rate_later)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog d, @NonNull DialogAction which) {
                        AppPreferences.putBoolean(KEY_RATED, true);
                        rateUs(activity);
                    }
                })
                .show();
    }

    public static void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }

    public static void sendFeedback(Context context) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + context.getString(R.string.mm_feedback_email)));
        intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.mm_feedback_subject, context.getString(R.string.app_name)));
        start(context, intent);
    }

    public static void rateUs(Context context) {
        start(context, new Intent(Intent.ACTION_VIEW, Uri.parse(getStoreLink(context))));
    }

    public static String getStoreLink(Context context) {
        return context.getString(R.string.mm_store_link, context.getPackageName());
    }

    private static void start(Context context, Intent intent) {
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtil.showToast(R.string.mm_no_app);
        }
    }
}
