/*
 * Fills the four view fields of ArtistPlaylistAdapter.PlaylistViewHolder from its item view by
 * resource id and nulls them again on unbind. ButterKnife locates this class by appending
 * $$ViewBinder to the holder's binary class name, so the two names must stay in step.
 */
package com.music.you.tube.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.m.mixbox.tunes.R;

public class ArtistPlaylistAdapter$PlaylistViewHolder$$ViewBinder<T extends ArtistPlaylistAdapter.PlaylistViewHolder> implements ButterKnife.ViewBinder<T> {
	@Override
	public void bind(ButterKnife.Finder finder, final T target, Object source) {
		View view;
		// findRequiredView fails with the quoted field description when the id is absent from the
		// layout, and castView converts the found view to the field's type.
		view = finder.findRequiredView(source, R.id.iv_channel_playlist_cover, "field 'ivCover'");
		target.ivCover = finder.castView(view, R.id.iv_channel_playlist_cover, "field 'ivCover'");
		view = finder.findRequiredView(source, R.id.tv_channel_playlist_title, "field 'tvTitle'");
		target.tvTitle = finder.castView(view, R.id.tv_channel_playlist_title, "field 'tvTitle'");
		view = finder.findRequiredView(source, R.id.tv_channel_playlist_desc, "field 'tvDesc'");
		target.tvDesc = finder.castView(view, R.id.tv_channel_playlist_desc, "field 'tvDesc'");
		view = finder.findRequiredView(source, R.id.tv_radio_playlist_num, "field 'tvNum'");
		target.tvNum = finder.castView(view, R.id.tv_radio_playlist_num, "field 'tvNum'");
	}

	@Override
	public void unbind(T target) {
		// Dropping the references lets the views be collected once the holder is unbound.
		target.ivCover = null;
		target.tvTitle = null;
		target.tvDesc = null;
		target.tvNum = null;
	}
}
