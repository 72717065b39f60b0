/*
 * Fills the eight view fields of a video playlist row holder from its inflated layout, and clears
 * them in unbind. Each lookup fails with the field's description when the layout has no view with
 * that id. Each cast gives the type named in its type argument.
 */
package com.music.you.tube.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.m.mixbox.tunes.R;

public class PlaylistAdapter$PlaylistViewHolder$$ViewBinder<T extends PlaylistAdapter.PlaylistViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_video_playlist_cover, "field 'ivCover'");
    target.ivCover = finder.<ImageView>castView(view, R.id.iv_video_playlist_cover, "field 'ivCover'");
    view = finder.findRequiredView(source, R.id.tv_video_playlist_title, "field 'tvTitle'");
    target.tvTitle = finder.<TextView>castView(view, R.id.tv_video_playlist_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.tv_video_playlist_desc, "field 'tvDesc'");
    target.tvDesc = finder.<TextView>castView(view, R.id.tv_video_playlist_desc, "field 'tvDesc'");
    view = finder.findRequiredView(source, R.id.tv_video_playlist_sum, "field 'tvSum'");
    target.tvSum = finder.<TextView>castView(view, R.id.tv_video_playlist_sum, "field 'tvSum'");
    view = finder.findRequiredView(source, R.id.cb_video_playlist_favorite, "field 'cbFavorite'");
    target.cbFavorite = finder.<CheckBox>castView(view, R.id.cb_video_playlist_favorite, "field 'cbFavorite'");
    view = finder.findRequiredView(source, R.id.iv_video_playlist_more, "field 'ivMore'");
    target.ivMore = finder.<ImageView>castView(view, R.id.iv_video_playlist_more, "field 'ivMore'");
    // video_thumbnail_indicator is cast to TextView, which matches the holder's field type; the
    // holder writes the row number into it.
    view = finder.findRequiredView(source, R.id.video_thumbnail_indicator, "field 'ivIndicator'");
    target.ivIndicator = finder.<TextView>castView(view, R.id.video_thumbnail_indicator, "field 'ivIndicator'");
    view = finder.findRequiredView(source, R.id.video_thumbnail_selected, "field 'ivSelectedBorder'");
    // The selected border needs no cast because its field is a plain View, which the holder shows
    // or hides.
    target.ivSelectedBorder = view;
  }

  @Override public void unbind(T target) {
    // unbind clears every field bound above, so the holder keeps no view references until it is
    // bound again.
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
