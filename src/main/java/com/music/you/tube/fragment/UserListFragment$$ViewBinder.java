/*
 * Binder used by ButterKnife.bind that looks up four required views by id and assigns them to
 * UserListFragment's package-visible fields, casting each one to the field's declared type.
 * findRequiredView fails with the quoted field description if a layout lacks an id. unbind clears
 * the same four fields, which drops the fragment's references to those views.
 */
package com.music.you.tube.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.m.mixbox.tunes.R;

public class UserListFragment$$ViewBinder<T extends UserListFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.progress_bar_fragment_loading, "field 'pbLoading'");
    target.pbLoading = finder.castView(view, R.id.progress_bar_fragment_loading, "field 'pbLoading'");
    view = finder.findRequiredView(source, R.id.tv_fragment_text_retry, "field 'noData'");
    target.noData = finder.castView(view, R.id.tv_fragment_text_retry, "field 'noData'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.recycler_playlist_content, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recycler_playlist_content, "field 'mRecyclerView'");
  }

  @Override public void unbind(T target) {
    target.pbLoading = null;
    target.noData = null;
    target.toolbar = null;
    target.mRecyclerView = null;
  }
}
