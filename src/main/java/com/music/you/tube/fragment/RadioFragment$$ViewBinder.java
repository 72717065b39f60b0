/*
 * Binds the three view fields of a RadioFragment to views found by resource id in the given
 * source, and clears them again on unbind. bind looks up each required view and casts it to the
 * field's type, passing a field description for error text. unbind nulls the same three fields so
 * the fragment keeps no view references.
 */
package com.music.you.tube.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.m.mixbox.tunes.R;

public class RadioFragment$$ViewBinder<T extends com.music.you.tube.fragment.RadioFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.progress_bar_fragment_loading, "field 'pbLoading'");
    target.pbLoading = finder.castView(view, R.id.progress_bar_fragment_loading, "field 'pbLoading'");
    view = finder.findRequiredView(source, R.id.tv_fragment_text_retry, "field 'tvRetry'");
    target.tvRetry = finder.castView(view, R.id.tv_fragment_text_retry, "field 'tvRetry'");
    view = finder.findRequiredView(source, R.id.recycler_view_main_content, "field 'mRecyclerViewContent'");
    target.mRecyclerViewContent = finder.castView(view, R.id.recycler_view_main_content, "field 'mRecyclerViewContent'");
  }

  /**
   * Must clear exactly the fields bind sets; a field bound above but left out here would keep a
   * stale view after unbind.
   */
  @Override public void unbind(T target) {
    target.pbLoading = null;
    target.tvRetry = null;
    target.mRecyclerViewContent = null;
  }
}
