/*
 * Fills the three view fields of a discovery playlist holder from an inflated item view, and
 * clears them again in unbind. ButterKnife.bind in the holder's constructor reaches bind, and
 * unbind reverses it.
 */
package com.music.you.tube.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.m.mixbox.tunes.R;

public class DiscoveryBlockAdapter$DiscoveryBlockViewHolder$$ViewBinder<T extends DiscoveryBlockAdapter.DiscoveryBlockViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup fails with the given field description if the layout lacks the id, so a renamed
    // id breaks binding at once rather than on first use.
    view = finder.findRequiredView(source, R.id.playlist_cover, "field 'ivCover'");
    target.ivCover = finder.castView(view, R.id.playlist_cover, "field 'ivCover'");
    view = finder.findRequiredView(source, R.id.playlist_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.playlist_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.tv_discovery_playlist_num, "field 'tvNum'");
    target.tvNum = finder.castView(view, R.id.tv_discovery_playlist_num, "field 'tvNum'");
  }

  @Override public void unbind(T target) {
    target.ivCover = null;
    target.tvTitle = null;
    target.tvNum = null;
  }
}
