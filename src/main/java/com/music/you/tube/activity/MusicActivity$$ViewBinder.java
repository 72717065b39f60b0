package com.music.you.tube.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.m.mixbox.tunes.R;
import com.music.you.tube.irecyclerview.IRecyclerView;

public class MusicActivity$$ViewBinder<T extends MusicActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        target.play_progress = (ProgressBar) finder.castView((View) finder.findRequiredView(source, R.id.play_progress, "field 'play_progress'"), R.id.play_progress, "field 'play_progress'");
        target.playing_title = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.playing_title, "field 'playing_title'"), R.id.playing_title, "field 'playing_title'");
        target.playing_author = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.playing_author, "field 'playing_author'"), R.id.playing_author, "field 'playing_author'");
        target.videosFoundListView = (IRecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.playing_list, "field 'videosFoundListView'"), R.id.playing_list, "field 'videosFoundListView'");
        target.playing_favorite = (CheckBox) finder.castView((View) finder.findRequiredView(source, R.id.playing_favorite, "field 'playing_favorite'"), R.id.playing_favorite, "field 'playing_favorite'");
        target.add_toPLayList = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.add_toPLayList, "field 'add_toPLayList'"), R.id.add_toPLayList, "field 'add_toPLayList'");
        target.artist = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.artist, "field 'artist'"), R.id.artist, "field 'artist'");
        target.playing_msg_line1 = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.playing_msg_line1, "field 'playing_msg_line1'"), R.id.playing_msg_line1, "field 'playing_msg_line1'");
    }

    /**
     * Clears the same eight fields that bind sets and no others.
     */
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
