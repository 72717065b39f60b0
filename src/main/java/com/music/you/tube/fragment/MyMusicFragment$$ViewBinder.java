/*
 * Finds the eight views of the my-music screen in the source by resource id and assigns each to
 * the matching field of the fragment, then nulls all of them again on unbind. The history list,
 * the empty-history panel, the favorites entry with its count and cover, the playlist list and the
 * import entry are all taken from the same source.
 */
package com.music.you.tube.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.m.mixbox.tunes.R;

public class MyMusicFragment$$ViewBinder<T extends MyMusicFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup is required, so the source must contain all eight ids; the first missing one
   * stops binding with an error naming its field, and the fields after it stay unset.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.block_more, "field 'block_more'");
    target.block_more = finder.castView(view, R.id.block_more, "field 'block_more'");
    view = finder.findRequiredView(source, R.id.block_recyclerview, "field 'block_recyclerview'");
    target.block_recyclerview = finder.castView(view, R.id.block_recyclerview, "field 'block_recyclerview'");
    view = finder.findRequiredView(source, R.id.block_nodata, "field 'block_nodata'");
    target.block_nodata = finder.castView(view, R.id.block_nodata, "field 'block_nodata'");
    view = finder.findRequiredView(source, R.id.favorite_playlist, "field 'favorite_playlist'");
    target.favorite_playlist = finder.castView(view, R.id.favorite_playlist, "field 'favorite_playlist'");
    view = finder.findRequiredView(source, R.id.block_title_playlist_fa_num, "field 'fa_num'");
    target.fa_num = finder.castView(view, R.id.block_title_playlist_fa_num, "field 'fa_num'");
    view = finder.findRequiredView(source, R.id.iv_channel_playlist_cover, "field 'ivFavorite'");
    target.ivFavorite = finder.castView(view, R.id.iv_channel_playlist_cover, "field 'ivFavorite'");
    view = finder.findRequiredView(source, R.id.block_recyclerview_playlist, "field 'block_recyclerview_playlist'");
    target.block_recyclerview_playlist = finder.castView(view, R.id.block_recyclerview_playlist, "field 'block_recyclerview_playlist'");
    view = finder.findRequiredView(source, R.id.import_playlist, "field 'import_playlist'");
    target.import_playlist = finder.castView(view, R.id.import_playlist, "field 'import_playlist'");
  }

  /**
   * After this the fragment must not touch these views until bind runs again, since each field is
   * null.
   */
  @Override public void unbind(T target) {
    target.block_more = null;
    target.block_recyclerview = null;
    target.block_nodata = null;
    target.favorite_playlist = null;
    target.fa_num = null;
    target.ivFavorite = null;
    target.block_recyclerview_playlist = null;
    target.import_playlist = null;
  }
}
