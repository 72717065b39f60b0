/*
 * Assigns SplashActivity's splash image view from the source by id for ButterKnife, failing if it
 * is missing, and clears that field again on unbind.
 */
package com.music.you.tube.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.m.mixbox.tunes.R;

public class SplashActivity$$ViewBinder<T extends SplashActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.iv_splash, "field 'ivSplash'");
        target.ivSplash = finder.castView(view, R.id.iv_splash, "field 'ivSplash'");
    }

    @Override
    public void unbind(T target) {
        target.ivSplash = null;
    }
}
