/*
 * Fixture shared by the lock-screen and media-button tests. It launches the app and opens
 * MusicActivity on given extras, then backgrounds it with the player reported as playing. It feeds
 * player states through the page's JavaScript bridge and reads the last script evaluated in the
 * player view. It delivers broadcasts, and because Robolectric only records service starts, it
 * passes any start a broadcast caused to PlayService by hand. main is static and is reset by each
 * play, so tests can read which activities it started.
 */
package com.music.you.tube.lock;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.m.mixbox.tunes.R;
import com.music.you.tube.TestApp;
import com.music.you.tube.activity.MainActivity;
import com.music.you.tube.activity.MusicActivity;
import com.music.you.tube.player.PlayService;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;

import java.lang.reflect.Method;

import static org.robolectric.Shadows.shadowOf;

/** Test support: the app playing a video in its float window, and the system's part in the jobs. */
class Lock {
    /**
     * The MainActivity from the latest play call. Tests clear and read its started activities.
     */
    static MainActivity main;

    /** Launches the app and opens the player with these extras (mobile data allowed), left for the home screen. */
    static ActivityController<MusicActivity> play(Intent extras) throws Exception {
        main = TestApp.launch();
        TestApp.allowMobileData();
        ActivityController<MusicActivity> music = Robolectric.buildActivity(MusicActivity.class,
                new Intent(main, MusicActivity.class).putExtras(extras)).setup();
        // After the player has loaded, state 1 (playing in the iframe API) is reported. Pausing
        // the activity then leaves the app as if the user had gone to the home screen.
        idle();
        page(1);
        return music.pause();
    }

    /** The player page reports an iframe player state through its JavaScript interface. */
    static void page(int state) throws Exception {
        // Calls onStateChange on the object registered as "Android" in the service's player view,
        // by reflection because its access is not assumed. The looper is then idled so the
        // resulting work runs.
        Object bridge = shadowOf(service().getPlayerView()).getJavascriptInterface("Android");
        Method m = bridge.getClass().getDeclaredMethod("onStateChange", int.class);
        m.setAccessible(true);
        m.invoke(bridge, state);
        idle();
    }

    static String lastScript() {
        return shadowOf(service().getPlayerView()).getLastEvaluatedJavascript();
    }

    /** Sends a broadcast, then hands the service start it caused (if any) to PlayService, as the system does. */
    static boolean broadcast(Intent intent) {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // Earlier recorded starts are cleared first so an old one is not taken for this
        // broadcast's.
        app.clearStartedServices();
        app().sendBroadcast(intent);
        idle();
        Intent start = app.getNextStartedService();
        if (start != null) {
            // Passed with flags 0 and startId 1, and the looper is idled again so its effects run
            // before the caller asserts.
            service().onStartCommand(start, 0, 1);
            idle();
        }
        // True only when the broadcast led to a service start. The tests use false to show an
        // event was ignored.
        return start != null;
    }

    static PlayService service() {
        return TestApp.service.get();
    }

    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Closes the float window and drops the test's EventBus subscribers, which static state keeps. */
    static void close() throws Exception {
        TestApp.reset();
    }
}
