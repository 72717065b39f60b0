/*
 * Shared base for the youtube UI tests. It runs them under Robolectric and resets the app around
 * each one. Its helpers run queued main-thread work, lay views out at a fixed 480 by 800, and
 * reach and drag list rows. Others find the shown fragments and open search or the player. Most
 * helpers idle the main looper after acting, so callers can assert straight away.
 */
package com.music.you.tube.youtube;

import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.m.mixbox.tunes.R;
import com.music.you.tube.TestApp;
import com.music.you.tube.activity.MainActivity;
import com.music.you.tube.activity.MusicActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;


import static org.robolectric.Shadows.shadowOf;

/** Test support for this area: layout passes, gestures, and the screens the jobs pass through. */
@RunWith(RobolectricTestRunner.class)
public abstract class Ui {
    /**
     * Marked both Before and After, so each test starts from a reset app and leaves none of its
     * state behind.
     */
    @Before
    @After
    public void cleanUp() throws Exception {
        TestApp.reset();
    }

    static void idle() {
        // Runs only tasks already queued on the main looper; work that finishes later is left to
        // TestApp.waitFor in the tests.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static boolean layout(View v) {
        // Exact specs force 480 by 800 whatever the layout params ask, so the list builds holders
        // for the rows that fit.
        v.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 480, 800);
        return true;
    }

    /** Lays the list out and returns the row at that position, scrolled into view. */
    static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        layout(list);
        // Throws a NullPointerException when the position has no holder after layout, as when the
        // adapter holds fewer rows.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Scrolls to the end and drags there, as a user pulling at the bottom of the list. */
    static void dragToEnd(RecyclerView list) {
        row(list, list.getAdapter().getItemCount() - 1);
        long t = SystemClock.uptimeMillis();
        // Down at y 400 and up at y 300 drags the content up by 100 pixels past the last row. The
        // layout and idle after it let any page load it starts run.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 400, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, 300, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_UP, 100, 300, 0));
        layout(list);
        idle();
    }

    static Fragment content(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.content_layout);
    }

    static View tab(MainActivity main, Class<?> type) {
        // get() throws if no fragment of that type is attached.
        return main.getSupportFragmentManager().getFragments().stream().filter(type::isInstance).findFirst().get().getView();
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Opens search from the menu, submits the query and waits for its answer. */
    static RecyclerView search(MainActivity main, String query) throws Exception {
        shadowOf(main).clickMenuItem(R.id.menu_action_search);
        idle();
        View view = content(main).getView();
        final View progress = view.findViewById(R.id.fragment_progress_bar);
        ((SearchView) view.findViewById(R.id.search_view)).setQuery(query, true);
        // The bar is captured before submitting. The wait ends once it is not visible, which holds
        // at once if it never showed.
        TestApp.waitFor(() -> progress.getVisibility() != View.VISIBLE);
        return view.findViewById(R.id.fragment_list_items);
    }

    /** The player, started from the intent MainActivity sent, with playing allowed on mobile data. */
    static MusicActivity player(MainActivity main) throws Exception {
        TestApp.allowMobileData();
        // getNextStartedActivity consumes MainActivity's intent, so each start can be opened once.
        MusicActivity player = Robolectric.buildActivity(MusicActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        idle();
        return player;
    }
}
