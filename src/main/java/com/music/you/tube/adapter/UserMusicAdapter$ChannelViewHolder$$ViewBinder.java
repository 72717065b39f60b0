/*
 * Binds and releases the five views of a UserMusicAdapter.ChannelViewHolder. ButterKnife calls
 * bind with the row view as source: each field is looked up by its resource id, cast to the
 * field's type and assigned, and a view missing from the layout makes findRequiredView fail with
 * the quoted field name. unbind later sets every field back to null so the holder stops
 * referencing those views.
 */
package com.music.you.tube.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.m.mixbox.tunes.R;

public class UserMusicAdapter$ChannelViewHolder$$ViewBinder<T extends UserMusicAdapter.ChannelViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.ivDelete = finder.castView(finder.findRequiredView(source, R.id.block_playlist_delete_icon, "field 'ivDelete'"), R.id.block_playlist_delete_icon, "field 'ivDelete'");
    target.ivCover = finder.castView(finder.findRequiredView(source, R.id.iv_channel_playlist_cover, "field 'ivCover'"), R.id.iv_channel_playlist_cover, "field 'ivCover'");
    target.tvTitle = finder.castView(finder.findRequiredView(source, R.id.tv_channel_playlist_title, "field 'tvTitle'"), R.id.tv_channel_playlist_title, "field 'tvTitle'");
    target.tvDesc = finder.castView(finder.findRequiredView(source, R.id.tv_channel_playlist_desc, "field 'tvDesc'"), R.id.tv_channel_playlist_desc, "field 'tvDesc'");
    target.tvNum = finder.castView(finder.findRequiredView(source, R.id.tv_radio_playlist_num, "field 'tvNum'"), R.id.tv_radio_playlist_num, "field 'tvNum'");
  }

  @Override
  public void unbind(T target) {
    target.ivDelete = null;
    target.ivCover = null;
    target.tvTitle = null;
    target.tvDesc = null;
    target.tvNum = null;
  }
}
