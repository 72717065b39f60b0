/*
 * Drives the settings screen through the real menu and preference list, checking that each switch
 * tap writes its boolean to the default shared preferences and that the feedback and rating rows
 * start the expected intents. Taps go through the fragment's ListView, so the preference click
 * handling runs as it would on a device. Each tap drains the main looper before the stored value
 * is read back. The mobile data switch is also checked end to end: the play service will not play
 * until that switch is on.
 */
package com.music.you.tube.lock;

import android.content.Intent;
import android.net.Uri;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.m.mixbox.tunes.R;
import com.music.you.tube.TestApp;
import com.music.you.tube.activity.MainActivity;
import com.music.you.tube.activity.SettingsActivity;
import com.music.you.tube.greendao.entity.YouTubeVideo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import static com.music.you.tube.lock.Lock.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * JUnit calls the shared close helper after every test, whether the test passed or failed.
     */
    @After
    public void tearDown() throws Exception {
        close();
    }

    /** Taps the settings row with this key. */
    private static void tap(SettingsActivity settings, int key) {
        // The fragment in settings_container shows the preferences, and its list items are the
        // Preference objects themselves, so each key can be compared with the string resource.
        PreferenceFragment fragment = (PreferenceFragment) settings.getFragmentManager().findFragmentById(R.id.settings_container);
        ListView list = fragment.getView().findViewById(android.R.id.list);
        ListAdapter adapter = list.getAdapter();
        // Every row whose key matches is clicked. A key that matches no row clicks nothing.
        for (int i = 0; i < adapter.getCount(); i++) {
            if (settings.getString(key).equals(((Preference) adapter.getItem(i)).getKey())) {
                list.performItemClick(adapter.getView(i, null, list), i, adapter.getItemId(i));
            }
        }
        // Drains the main looper so the preference change and any started activity are in place
        // before the caller checks them.
        idle();
    }

    private static boolean stored(int key) {
        // Reads the same default preferences the app writes, and gives false when the key was
        // never written.
        return PreferenceManager.getDefaultSharedPreferences(app()).getBoolean(app().getString(key), false);
    }

    @Test
    public void menuOpensSettingsWhoseSwitchesStoreAndLinksOpen() throws Exception {
        MainActivity main = TestApp.launch();
        service().appendVideos(Collections.singletonList(new YouTubeVideo("v1", "First", "", "PT3M", "1")));
        // On mobile data, PlayService asks before it plays until the switch allows it.
        assertEquals(-1, service().playIndex(0));
        // Clears the activities MainActivity started at launch, so the next intent read is the one
        // for the settings screen.
        shadowOf(main).clearNextStartedActivities();
        shadowOf(main).clickMenuItem(R.id.menu_action_settings);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), next.getComponent().getClassName());
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, next).setup().get();
        idle();

        tap(settings, R.string.preference_key_is_use_mobile_data);
        tap(settings, R.string.preference_key_is_enable_lock_screen);
        // Each first tap turns its switch on from the unset, false state.
        assertTrue(stored(R.string.preference_key_is_use_mobile_data));
        assertTrue(stored(R.string.preference_key_is_enable_lock_screen));
        // Once mobile data is allowed, the same request returns the index it plays.
        assertEquals(0, service().playIndex(0));
        // A second tap turns the lock screen switch back off.
        tap(settings, R.string.preference_key_is_enable_lock_screen);
        assertFalse(stored(R.string.preference_key_is_enable_lock_screen));

        tap(settings, R.string.preference_key_feedback);
        Intent feedback = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, feedback.getAction());
        assertEquals("mailto", feedback.getData().getScheme());
        // The rating row opens a store page whose address carries this app's package name.
        tap(settings, R.string.preference_key_rateus);
        Uri store = shadowOf(settings).getNextStartedActivity().getData();
        assertTrue(store.toString(), store.toString().contains(settings.getPackageName()));
    }
}
