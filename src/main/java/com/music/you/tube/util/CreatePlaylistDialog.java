/*
 * Guides the user through adding a video to a stored playlist. A chooser lists the stored
 * playlists after a new-playlist entry, and picking that entry opens a name prompt that creates
 * and stores a playlist first. Both paths end in add, which stores a copy of the video tagged with
 * the playlist id, shows a toast and posts a PlaylistChangeEvent. The static dialog field points
 * at the last dialog opened, so dismissDialog closes whichever of the two is current.
 */
package com.music.you.tube.util;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.m.mixbox.tunes.R;
import com.music.you.tube.event.PlaylistChangeEvent;
import com.music.you.tube.greendao.entity.YouTubePlaylist;
import com.music.you.tube.greendao.entity.YouTubeVideo;
import com.music.you.tube.greendao.operator.PlayListVideoOperator;
import com.music.you.tube.greendao.operator.YoutubePlayListOperator;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Adds a video to a user playlist: offers a new playlist and the stored ones; a new one is asked
 * for by name. One dialog of this flow is open at a time.
 */
public class CreatePlaylistDialog {
    private static MaterialDialog dialog;

    public static void show(final Context context, final YouTubeVideo video) {
        // Loaded once when the chooser opens; positions picked later index into this snapshot.
        final List<YouTubePlaylist> playlists = YoutubePlayListOperator.getInstance().loadAll();
        // Item 0 is "new playlist"; item i is playlists.get(i - 1).
        List<String> names = new ArrayList<>();
        names.add(context.getString(R.string.mm_new_playlist));
        for (YouTubePlaylist playlist : playlists) {
            names.add(playlist.getTitle());
        }
        // Closes any earlier dialog first so two choosers never stack.
        dismissDialog();
        dialog = new MaterialDialog.Builder(context)
                .title(R.string.mm_add_to_playlist)
                .items(names)
                .itemsCallback(new MaterialDialog.ListCallback() {
                    @Override
                    public void onSelection(MaterialDialog d, View itemView, int position, CharSequence text) {
                        if (position == 0) {
                            askName(context, video);
                        } else {
                            // For example, position 2 picks playlists.get(1), the second stored
                            // playlist.
                            add(context, playlists.get(position - 1), video);
                        }
                    }
                })
                .negativeText(R.string.cancel)
                .show();
    }

    private static void askName(final Context context, final YouTubeVideo video) {
        // Overwrites the chooser's reference, so dismissDialog now closes this prompt.
        dialog = new MaterialDialog.Builder(context)
                .title(R.string.mm_new_playlist)
                .input(context.getString(R.string.mm_playlist_name_hint), "", false, new MaterialDialog.InputCallback() {
                    @Override
                    public void onInput(@NonNull MaterialDialog d, CharSequence input) {
                        // A random UUID gives every new playlist a distinct id even when two share
                        // a title. The name is trimmed, and the video's thumbnail becomes the
                        // cover.
                        YouTubePlaylist playlist = new YouTubePlaylist(UUID.randomUUID().toString(),
                                input.toString().trim(), video.getThumbnailURL(), true);
                        YoutubePlayListOperator.getInstance().insert(playlist);
                        add(context, playlist, video);
                    }
                })
                .positiveText(R.string.mm_create)
                .negativeText(R.string.cancel)
                .show();
    }

    private static void add(Context context, YouTubePlaylist playlist, YouTubeVideo video) {
        // A copy is stored, so setting its playlist id leaves the caller's video unchanged; desc
        // is then set on the copy from the source.
        YouTubeVideo item = new YouTubeVideo(video);
        item.setDesc(video.getDesc());
        item.setPlaylistId(playlist.getId());
        // false selects the already-in toast instead of the added one.
        boolean added = PlayListVideoOperator.getInstance().insert(item);
        ToastUtil.showToast(context.getString(added ? R.string.mm_added_to : R.string.mm_already_in, playlist.getTitle()));
        // Posted whether or not the insert added anything.
        EventBus.getDefault().post(new PlaylistChangeEvent(playlist));
    }

    public static void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // Cleared even when the dialog was no longer showing.
        dialog = null;
    }
}
