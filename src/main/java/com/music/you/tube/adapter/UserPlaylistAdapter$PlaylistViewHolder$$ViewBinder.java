/*
 * Binds and releases the eight views of a UserPlaylistAdapter.PlaylistViewHolder. In bind each
 * field is fetched from the row view by its resource id, and a view missing from the layout makes
 * findRequiredView fail with the quoted field name. unbind nulls every field so a released holder
 * no longer references the row's views.
 */
package com.music.you.tube.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.m.mixbox.tunes.R;

public class UserPlaylistAdapter$PlaylistViewHolder$$ViewBinder<T extends UserPlaylistAdapter.PlaylistViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.ivCover = finder.castView(finder.findRequiredView(source, R.id.iv_video_playlist_cover, "field 'ivCover'"), R.id.iv_video_playlist_cover, "field 'ivCover'");
    target.tvTitle = finder.castView(finder.findRequiredView(source, R.id.tv_video_playlist_title, "field 'tvTitle'"), R.id.tv_video_playlist_title, "field 'tvTitle'");
    target.tvDesc = finder.castView(finder.findRequiredView(source, R.id.tv_video_playlist_desc, "field 'tvDesc'"), R.id.tv_video_playlist_desc, "field 'tvDesc'");
    target.tvSum = finder.castView(finder.findRequiredView(source, R.id.tv_video_playlist_sum, "field 'tvSum'"), R.id.tv_video_playlist_sum, "field 'tvSum'");
    target.cbFavorite = finder.castView(finder.findRequiredView(source, R.id.cb_video_playlist_favorite, "field 'cbFavorite'"), R.id.cb_video_playlist_favorite, "field 'cbFavorite'");
    target.ivMore = finder.castView(finder.findRequiredView(source, R.id.iv_video_playlist_more, "field 'ivMore'"), R.id.iv_video_playlist_more, "field 'ivMore'");
    target.ivIndicator = finder.castView(finder.findRequiredView(source, R.id.video_thumbnail_indicator, "field 'ivIndicator'"), R.id.video_thumbnail_indicator, "field 'ivIndicator'");
    // There is no castView call here because the field is declared as a plain View, so any view
    // with this id fits.
    target.ivSelectedBorder = finder.findRequiredView(source, R.id.video_thumbnail_selected, "field 'ivSelectedBorder'");
  }

  @Override
  public void unbind(T target) {
    target.ivCover = null;
    target.tvTitle = null;
    target.tvDesc = null;
    target.tvSum = null;
    target.cbFavorite = null;
    target.ivMore = null;
    target.ivIndicator = null;
    target.ivSelectedBorder = null;
  }
}
