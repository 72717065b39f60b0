/*
 * Generated ButterKnife binder for LockScreenActivity. It looks up each view of the lock screen
 * layout by id and writes it straight into the activity's fields, and unbind clears those fields
 * again. findRequiredView fails when an id is absent from the layout, and the quoted field
 * description names the field in the error. castView converts the found view to the declared type
 * of the field it is assigned to.
 */
package com.music.you.tube.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.m.mixbox.tunes.R;

public class LockScreenActivity$$ViewBinder<T extends com.music.you.tube.activity.LockScreenActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.swipe_layout_ls, "field 'mLockSwipeLayout'");
    target.mLockSwipeLayout = finder.castView(view, R.id.swipe_layout_ls, "field 'mLockSwipeLayout'");
    view = finder.findRequiredView(source, R.id.iv_ls_music_bg, "field 'ivContainerBg'");
    target.ivContainerBg = finder.castView(view, R.id.iv_ls_music_bg, "field 'ivContainerBg'");
    view = finder.findRequiredView(source, R.id.ls_clock_timer, "field 'clockTimer'");
    target.clockTimer = finder.castView(view, R.id.ls_clock_timer, "field 'clockTimer'");
    view = finder.findRequiredView(source, R.id.ls_clock_date, "field 'clockDate'");
    target.clockDate = finder.castView(view, R.id.ls_clock_date, "field 'clockDate'");
    view = finder.findRequiredView(source, R.id.ls_fl_cd_container, "field 'viewCover'");
    // viewCover and viewBottom are declared as plain View, so the found view is assigned without
    // castView.
    target.viewCover = view;
    view = finder.findRequiredView(source, R.id.ls_iv_cd_cover, "field 'ivCover'");
    target.ivCover = finder.castView(view, R.id.ls_iv_cd_cover, "field 'ivCover'");
    view = finder.findRequiredView(source, R.id.tv_ls_play_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_ls_play_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.tv_ls_play_desc, "field 'tvDesc'");
    target.tvDesc = finder.castView(view, R.id.tv_ls_play_desc, "field 'tvDesc'");
    view = finder.findRequiredView(source, R.id.rl_bottom_slide_container, "field 'viewBottom'");
    target.viewBottom = view;
  }

  @Override
  public void unbind(T target) {
    // Clears each field that bind assigned, so the activity keeps no view references after
    // unbinding; the list must match the fields set in bind.
    target.mLockSwipeLayout = null;
    target.ivContainerBg = null;
    target.clockTimer = null;
    target.clockDate = null;
    target.viewCover = null;
    target.ivCover = null;
    target.tvTitle = null;
    target.tvDesc = null;
    target.viewBottom = null;
  }
}
