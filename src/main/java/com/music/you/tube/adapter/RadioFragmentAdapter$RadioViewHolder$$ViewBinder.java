/*
 * Binds and unbinds the four views of a radio block row. bind looks up each required view by
 * resource id in the source and casts it into the holder's matching field. unbind clears those
 * same fields, so the holder no longer references the views.
 */
package com.music.you.tube.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.m.mixbox.tunes.R;

public class RadioFragmentAdapter$RadioViewHolder$$ViewBinder<T extends RadioFragmentAdapter.RadioViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView reports the quoted field name when this id is missing from the inflated
    // layout, so each id here must exist in the row layout.
    view = finder.findRequiredView(source, R.id.block_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.block_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.discovery_item_block_loading, "field 'pbLoading'");
    target.pbLoading = finder.castView(view, R.id.discovery_item_block_loading, "field 'pbLoading'");
    view = finder.findRequiredView(source, R.id.discovery_item_block_retry, "field 'tvRetry'");
    target.tvRetry = finder.castView(view, R.id.discovery_item_block_retry, "field 'tvRetry'");
    view = finder.findRequiredView(source, R.id.block_recyclerview, "field 'rcvBlock'");
    target.rcvBlock = finder.castView(view, R.id.block_recyclerview, "field 'rcvBlock'");
  }

  @Override public void unbind(T target) {
    target.tvTitle = null;
    target.pbLoading = null;
    target.tvRetry = null;
    target.rcvBlock = null;
  }
}
