/*
 * Fills and clears the single title field of a radio playlist holder; the lookup fails with the
 * field's description if the layout has no playlist_title view.
 */
package com.music.you.tube.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.m.mixbox.tunes.R;

public class RadioBlockAdapter$RadioBlockViewHolder$$ViewBinder<T extends RadioBlockAdapter.RadioBlockViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.playlist_title, "field 'tvTitle'");
    target.tvTitle = finder.<TextView>castView(view, R.id.playlist_title, "field 'tvTitle'");
  }

  @Override public void unbind(T target) {
    target.tvTitle = null;
  }
}
