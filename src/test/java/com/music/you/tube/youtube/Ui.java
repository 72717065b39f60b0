package com.music.you.tube.youtube;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.MotionEvent;
import android.view.View;

import com.m.mixbox.tunes.R;
import com.music.you.tube.TestApp;
import com.music.you.tube.activity.MainActivity;
import com.music.you.tube.activity.MusicActivity;
import com.music.you.tube.util.AppPreferences;

import org.robolectric.Robolectric;

import static org.robolectric.Shadows.shadowOf;

/** Test support for this area: layout passes, gestures, and the screens the jobs pass through. */
class Ui {
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void layout(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 480, 800);
    }

    /** Lays the list out and returns the row at that position, scrolled into view. */
    static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        layout(list);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Scrolls to the end and drags there, as a user pulling at the bottom of the list. */
    static void dragToEnd(RecyclerView list) {
        row(list, list.getAdapter().getItemCount() - 1);
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 400, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, 300, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_UP, 100, 300, 0));
        layout(list);
        idle();
    }

    static Fragment content(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.content_layout);
    }

    static Fragment tab(MainActivity main, Class<?> type) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f;
            }
        }
        throw new AssertionError(type + " not shown");
    }

    /** Opens search from the menu, submits the query and waits for its first page. */
    static RecyclerView search(MainActivity main, String query) throws Exception {
        shadowOf(main).clickMenuItem(R.id.menu_action_search);
        idle();
        View view = content(main).getView();
        final RecyclerView list = view.findViewById(R.id.fragment_list_items);
        ((SearchView) view.findViewById(R.id.search_view)).setQuery(query, true);
        TestApp.waitFor(() -> list.getAdapter().getItemCount() > 0);
        return list;
    }

    /** The player, started from the intent MainActivity sent, with playing allowed on mobile data. */
    static MusicActivity player(MainActivity main) throws Exception {
        AppPreferences.putBoolean(main.getString(R.string.preference_key_is_use_mobile_data), true);
        Intent intent = shadowOf(main).getNextStartedActivity();
        MusicActivity player = Robolectric.buildActivity(MusicActivity.class, intent).setup().get();
        idle();
        return player;
    }
}
