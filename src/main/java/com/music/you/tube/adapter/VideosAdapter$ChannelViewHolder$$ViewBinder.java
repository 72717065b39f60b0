/*
 * Binds and releases the four views of a VideosAdapter.ChannelViewHolder. bind looks each view up
 * by resource id in the row, casts it to its field type and fails with the quoted field name when
 * one is missing. unbind sets all four fields back to null.
 */
package com.music.you.tube.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.m.mixbox.tunes.R;

public class VideosAdapter$ChannelViewHolder$$ViewBinder<T extends VideosAdapter.ChannelViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.ivCover = finder.castView(finder.findRequiredView(source, R.id.iv_channel_playlist_cover, "field 'ivCover'"), R.id.iv_channel_playlist_cover, "field 'ivCover'");
    target.tvTitle = finder.castView(finder.findRequiredView(source, R.id.tv_channel_playlist_title, "field 'tvTitle'"), R.id.tv_channel_playlist_title, "field 'tvTitle'");
    target.tvDesc = finder.castView(finder.findRequiredView(source, R.id.tv_channel_playlist_desc, "field 'tvDesc'"), R.id.tv_channel_playlist_desc, "field 'tvDesc'");
    target.tvNum = finder.castView(finder.findRequiredView(source, R.id.tv_radio_playlist_num, "field 'tvNum'"), R.id.tv_radio_playlist_num, "field 'tvNum'");
  }

  @Override
  public void unbind(T target) {
    target.ivCover = null;
    target.tvTitle = null;
    target.tvDesc = null;
    target.tvNum = null;
  }
}
