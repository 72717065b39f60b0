/*
 * Wires MainActivity's toolbar, tab layout and view pager for ButterKnife: bind finds each
 * required view by id in the source, casts it to the field's type and assigns it to the target.
 */
package com.music.you.tube.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.m.mixbox.tunes.R;

public class MainActivity$$ViewBinder<T extends MainActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
        target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
        view = finder.findRequiredView(source, R.id.tab_layout, "field 'mTabLayout'");
        target.mTabLayout = finder.castView(view, R.id.tab_layout, "field 'mTabLayout'");
        view = finder.findRequiredView(source, R.id.viewpager, "field 'mViewPager'");
        target.mViewPager = finder.castView(view, R.id.viewpager, "field 'mViewPager'");
    }

    @Override
    public void unbind(T target) {
        // Clears the same three fields that bind set, so the target keeps no view references after
        // unbinding.
        target.toolbar = null;
        target.mTabLayout = null;
        target.mViewPager = null;
    }
}
