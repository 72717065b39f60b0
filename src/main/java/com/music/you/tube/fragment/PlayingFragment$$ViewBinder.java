/*
 * Looks up the retry text, the video list and the progress bar of the playing screen in the source
 * by resource id, casts each and assigns it to the fragment's field; unbind nulls the same three
 * fields.
 */
package com.music.you.tube.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.m.mixbox.tunes.R;

public class PlayingFragment$$ViewBinder<T extends PlayingFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * If any of the three ids is missing from the source, findRequiredView fails with a message
   * naming the field, so the layout must contain all of them.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.search_retry, "field 'search_retry'");
    target.search_retry = finder.castView(view, R.id.search_retry, "field 'search_retry'");
    view = finder.findRequiredView(source, R.id.fragment_list_items, "field 'videosFoundListView'");
    target.videosFoundListView = finder.castView(view, R.id.fragment_list_items, "field 'videosFoundListView'");
    view = finder.findRequiredView(source, R.id.fragment_progress_bar, "field 'loadingProgressBar'");
    target.loadingProgressBar = finder.castView(view, R.id.fragment_progress_bar, "field 'loadingProgressBar'");
  }

  @Override public void unbind(T target) {
    target.search_retry = null;
    target.videosFoundListView = null;
    target.loadingProgressBar = null;
  }
}
