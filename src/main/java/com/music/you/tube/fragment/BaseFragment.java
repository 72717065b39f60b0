/*
 * Registers each fragment instance with the default EventBus between onCreate and onDestroy, and
 * forwards favorite and music-change events to hook methods that subclasses override. When the
 * view is created, ButterKnife binds the annotated fields first and then initView and initData
 * run, so both can use bound views. A Handler is created in onCreate, and the attached Activity is
 * kept in a public field for subclasses. The viewCreated flag is set once initialisation finishes
 * and cleared again in onDestroyView.
 */
package com.music.you.tube.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;

import butterknife.ButterKnife;

import com.music.you.tube.event.FavoriteChangedEvent;
import com.music.you.tube.event.PlayerEvent;
import com.music.you.tube.event.MusicChangeEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public abstract class BaseFragment extends Fragment {
    protected Handler handler;
    public Activity activity;
    private boolean viewCreated;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        viewCreated = false;
    }


    protected abstract void initView();

    protected abstract void initData();

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handler = new Handler();
        // Registration lasts until onDestroy rather than onDestroyView, so events can arrive while
        // no view exists, and subclass hooks must tolerate views or adapters that are not set up.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Binding has to come before initView, because implementations such as UserListFragment's
        // read the bound RecyclerView and Toolbar there.
        ButterKnife.bind(this, view);
        initView();
        initData();
        viewCreated = true;
        super.onViewCreated(view, savedInstanceState);
    }

    @Subscribe
    public void onEventMainThread(PlayerEvent event) {

    }

    @Subscribe
    public void onPostFavoriteEvent(FavoriteChangedEvent favoriteEvent) {
        handleFavoriteEvent(favoriteEvent);

    }

    @Subscribe
    public void onPostPlayingEvent(MusicChangeEvent event) {

        handlePlayingEvent(event);
    }

    protected void handleFavoriteEvent(FavoriteChangedEvent event) {

    }

    protected void handlePlayingEvent(MusicChangeEvent event) {


    }
}
