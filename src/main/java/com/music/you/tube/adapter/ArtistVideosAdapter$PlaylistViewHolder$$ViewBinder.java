/*
 * Binds the eight view fields of ArtistVideosAdapter.PlaylistViewHolder from its item view by
 * resource id, and clears them on unbind. ButterKnife finds this class by the holder's binary name
 * plus $$ViewBinder, so both names must stay in step. Every lookup is required: a layout lacking
 * one of these ids makes binding fail, with the field named in the message.
 */
package com.music.you.tube.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.m.mixbox.tunes.R;

public class ArtistVideosAdapter$PlaylistViewHolder$$ViewBinder<T extends ArtistVideosAdapter.PlaylistViewHolder> implements ButterKnife.ViewBinder<T> {
	@Override
	public void bind(ButterKnife.Finder finder, final T target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.iv_video_playlist_cover, "field 'ivCover'");
		target.ivCover = finder.castView(view, R.id.iv_video_playlist_cover, "field 'ivCover'");
		view = finder.findRequiredView(source, R.id.tv_video_playlist_title, "field 'tvTitle'");
		target.tvTitle = finder.castView(view, R.id.tv_video_playlist_title, "field 'tvTitle'");
		view = finder.findRequiredView(source, R.id.tv_video_playlist_desc, "field 'tvDesc'");
		target.tvDesc = finder.castView(view, R.id.tv_video_playlist_desc, "field 'tvDesc'");
		view = finder.findRequiredView(source, R.id.tv_video_playlist_sum, "field 'tvSum'");
		target.tvSum = finder.castView(view, R.id.tv_video_playlist_sum, "field 'tvSum'");
		view = finder.findRequiredView(source, R.id.cb_video_playlist_favorite, "field 'cbFavorite'");
		target.cbFavorite = finder.castView(view, R.id.cb_video_playlist_favorite, "field 'cbFavorite'");
		view = finder.findRequiredView(source, R.id.iv_video_playlist_more, "field 'ivMore'");
		target.ivMore = finder.castView(view, R.id.iv_video_playlist_more, "field 'ivMore'");
		view = finder.findRequiredView(source, R.id.video_thumbnail_indicator, "field 'ivIndicator'");
		target.ivIndicator = finder.castView(view, R.id.video_thumbnail_indicator, "field 'ivIndicator'");
		// The selected border field is a plain View, so it is assigned without the castView step
		// the other fields use.
		view = finder.findRequiredView(source, R.id.video_thumbnail_selected, "field 'ivSelectedBorder'");
		target.ivSelectedBorder = view;
	}

	@Override
	public void unbind(T target) {
		// Nulling every field releases the views; the holder must not use them after unbind.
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
