/*
 * Robolectric tests of MainActivity's navigation and its no-network handling, each starting from a
 * fresh launch through TestApp. Fragment changes are committed through the main looper, so the
 * tests idle it before checking the content container. content returns whichever fragment
 * currently fills that container, or null when none does.
 */
package com.music.you.tube;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.app.Fragment;

import com.m.mixbox.tunes.R;
import com.music.you.tube.activity.MainActivity;
import com.music.you.tube.activity.SettingsActivity;
import com.music.you.tube.event.PlayVideoRequestEvent;
import com.music.you.tube.fragment.SearchFragment;
import com.music.you.tube.greendao.entity.YouTubeVideo;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    private Fragment content(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.content_layout);
    }

    @Test
    public void optionsMenuOpensSearchAndSettings() throws Exception {
        MainActivity main = TestApp.launch();
        shadowOf(main).clickMenuItem(R.id.menu_action_search);
        // The search transaction is posted, so the looper must run before content shows it.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(content(main) instanceof SearchFragment);

        shadowOf(main).clickMenuItem(R.id.menu_action_settings);
        // Settings opens as a separate activity, so the test reads the started intent instead of
        // the container.
        Intent settings = shadowOf(main).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), settings.getComponent().getClassName());
    }

    @Test
    public void homeFinishesEveryScreenButTheMainOne() throws Exception {
        MainActivity main = TestApp.launch();
        // Home on the main screen must not finish it, while SettingsActivity, built on its own,
        // finishes on home and reports the item as handled.
        main.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertFalse(main.isFinishing());
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertTrue(settings.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
        assertTrue(settings.isFinishing());
    }

    @Test
    public void backPopsTheTopScreenThenLeavesTheTask() throws Exception {
        MainActivity main = TestApp.launch();
        shadowOf(main).clickMenuItem(R.id.menu_action_search);
        shadowOf(Looper.getMainLooper()).idle();
        // The first back pops the search fragment, leaving the container empty and the back stack
        // at 0; the second is expected to leave the task without finishing MainActivity.
        main.onBackPressed();
        assertNull(content(main));
        assertEquals(0, main.getSupportFragmentManager().getBackStackEntryCount());
        main.onBackPressed();
        assertFalse(main.isFinishing());
    }

    @Test
    public void withoutNetworkAPlayStartsNothingAndSaysSo() throws Exception {
        MainActivity main = TestApp.launch();
        // With no active network NetworkHelper reports offline.
        shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // The request goes to the default bus that TestApp.reset renewed, so only this launch's
        // subscribers receive it.
        EventBus.getDefault().post(new PlayVideoRequestEvent(new YouTubeVideo("v1", "First", "", "PT3M", "1")));
        shadowOf(Looper.getMainLooper()).idle();
        // No activity may start, and the latest toast must be the network error.
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals(main.getString(R.string.network_error), ShadowToast.getTextOfLatestToast());
    }
}
