/*
 * Binds the app icon and name views of a share row into the holder's fields by resource id,
 * casting each to its field type. unbind nulls both fields, so the holder drops the views.
 */
package com.music.you.tube.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.m.mixbox.tunes.R;

public class ShareAdapter$AppViewHolder$$ViewBinder<T extends ShareAdapter.AppViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_app_icon, "field 'ivCover'");
    target.ivCover = finder.castView(view, R.id.iv_app_icon, "field 'ivCover'");
    view = finder.findRequiredView(source, R.id.tv_app_name, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tv_app_name, "field 'tvName'");
  }

  @Override public void unbind(T target) {
    target.ivCover = null;
    target.tvName = null;
  }
}
