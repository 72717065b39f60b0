/*
 * Looks up the four views a RecentPlaylistFragment needs by resource id in the given source, casts
 * each to its field's type and assigns it, then nulls the same fields on unbind. Every lookup is
 * required, so the layout must contain all four ids, the toolbar included, or bind fails with the
 * field named in the message.
 */
package com.music.you.tube.fragment;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.m.mixbox.tunes.R;

public class RecentPlaylistFragment$$ViewBinder<T extends com.music.you.tube.fragment.RecentPlaylistFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.progress_bar_fragment_loading, "field 'pbLoading'");
    target.pbLoading = finder.castView(view, R.id.progress_bar_fragment_loading, "field 'pbLoading'");
    view = finder.findRequiredView(source, R.id.tv_fragment_text_retry, "field 'tvRetry'");
    target.tvRetry = finder.castView(view, R.id.tv_fragment_text_retry, "field 'tvRetry'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.recycler_playlist_content, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recycler_playlist_content, "field 'mRecyclerView'");
  }

  /**
   * Nulls each field bind set, so the fragment holds no views once its view is gone.
   */
  @Override public void unbind(T target) {
    target.pbLoading = null;
    target.tvRetry = null;
    target.toolbar = null;
    target.mRecyclerView = null;
  }
}
