/*
 * Binds eight views of a MusicActivity to its fields by resource id, and clears them again. bind
 * looks up each id through the ButterKnife Finder. The view must be present, and it is cast to the
 * field's type; the quoted field name is the text used if that lookup fails. unbind sets the same
 * eight fields to null so the activity stops holding the views. A field added to one method needs
 * the same entry in the other.
 */
package com.music.you.tube.activity;

import butterknife.ButterKnife;

import com.m.mixbox.tunes.R;

/**
 * Generic over T, so any subclass of MusicActivity uses this binder. It writes the activity's
 * package-private fields directly, which works because it is declared in the same package.
 */
public class MusicActivity$$ViewBinder<T extends MusicActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        target.play_progress = finder.castView(finder.findRequiredView(source, R.id.play_progress, "field 'play_progress'"), R.id.play_progress, "field 'play_progress'");
        target.playing_title = finder.castView(finder.findRequiredView(source, R.id.playing_title, "field 'playing_title'"), R.id.playing_title, "field 'playing_title'");
        target.playing_author = finder.castView(finder.findRequiredView(source, R.id.playing_author, "field 'playing_author'"), R.id.playing_author, "field 'playing_author'");
        // The field and id names differ on this line only: videosFoundListView is bound to
        // R.id.playing_list.
        target.videosFoundListView = finder.castView(finder.findRequiredView(source, R.id.playing_list, "field 'videosFoundListView'"), R.id.playing_list, "field 'videosFoundListView'");
        target.playing_favorite = finder.castView(finder.findRequiredView(source, R.id.playing_favorite, "field 'playing_favorite'"), R.id.playing_favorite, "field 'playing_favorite'");
        target.add_toPLayList = finder.castView(finder.findRequiredView(source, R.id.add_toPLayList, "field 'add_toPLayList'"), R.id.add_toPLayList, "field 'add_toPLayList'");
        target.artist = finder.castView(finder.findRequiredView(source, R.id.artist, "field 'artist'"), R.id.artist, "field 'artist'");
        target.playing_msg_line1 = finder.castView(finder.findRequiredView(source, R.id.playing_msg_line1, "field 'playing_msg_line1'"), R.id.playing_msg_line1, "field 'playing_msg_line1'");
    }

    @Override
    public void unbind(T target) {
        target.play_progress = null;
        target.playing_title = null;
        target.playing_author = null;
        target.videosFoundListView = null;
        target.playing_favorite = null;
        target.add_toPLayList = null;
        target.artist = null;
        target.playing_msg_line1 = null;
    }
}
