/*
 * Fills the six view fields of a discovery block holder from an inflated block view, and unbind
 * sets each of them back to null. Each lookup fails with the field's description when the id is
 * missing from the layout.
 */
package com.music.you.tube.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.m.mixbox.tunes.R;

public class DiscoveryFragmentAdapter$DiscoveryViewHolder$$ViewBinder<T extends DiscoveryFragmentAdapter.DiscoveryViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.block_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.block_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.discovery_item_block_loading, "field 'pbLoading'");
    target.pbLoading = finder.castView(view, R.id.discovery_item_block_loading, "field 'pbLoading'");
    view = finder.findRequiredView(source, R.id.discovery_item_block_retry, "field 'tvRetry'");
    target.tvRetry = finder.castView(view, R.id.discovery_item_block_retry, "field 'tvRetry'");
    view = finder.findRequiredView(source, R.id.block_more, "field 'tvMore'");
    target.tvMore = finder.castView(view, R.id.block_more, "field 'tvMore'");
    view = finder.findRequiredView(source, R.id.block_recyclerview, "field 'rcvBlock'");
    // The explicit type argument casts the found view to RecyclerView for rcvBlock.
    target.rcvBlock = finder.<RecyclerView>castView(view, R.id.block_recyclerview, "field 'rcvBlock'");
    view = finder.findRequiredView(source, R.id.block_divider, "field 'divider'");
    // The divider field is a plain View, so the found view is assigned without a cast.
    target.divider = view;
  }

  @Override public void unbind(T target) {
    target.tvTitle = null;
    target.pbLoading = null;
    target.tvRetry = null;
    target.tvMore = null;
    target.rcvBlock = null;
    // After unbind, the holder's fields stay null until bind runs again.
    target.divider = null;
  }
}
