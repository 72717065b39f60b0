/*
 * Shared setup for the Robolectric tests and the launcher. launch calls reset, then startServer,
 * then wires a created PlayService into the shadow application so SplashActivity's bind gets its
 * binder, and finally follows SplashActivity's started intent into MainActivity. The server
 * process and its base URL stay in static state for the whole JVM, while reset clears the app's
 * own static state before each launch. waitFor runs the main looper in a loop so callbacks posted
 * by background work are delivered between checks.
 */
package com.music.you.tube;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.m.mixbox.tunes.R;

import com.music.you.tube.activity.MainActivity;
import com.music.you.tube.activity.SplashActivity;
import com.music.you.tube.block.ChannelBlockManager;
import com.music.you.tube.block.RadioBlockManager;
import com.music.you.tube.floatview.FloatViewManager;
import com.music.you.tube.player.PlayService;
import com.music.you.tube.util.AppPreferences;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test support: runs the stand-in server (stubs/server/server.py) once per JVM on a free port and
 * points the app at it, launches the app the way Android does, and waits for background work
 * while the main looper runs.
 */
public class TestApp {
    /**
     * Set once the server is up; later calls reuse it and skip starting another process.
     */
    private static String baseUrl;

    /**
     * synchronized so that concurrent callers start only one server.
     */
    public static synchronized String startServer() throws Exception {
        if (baseUrl == null) {
            int port;
            // Port 0 lets the system pick a free port, and the socket is closed at once so the
            // server can bind that port itself.
            try (ServerSocket socket = new ServerSocket(0)) {
                port = socket.getLocalPort();
            }
            final Process process = new ProcessBuilder("python3", new File("stubs/server/server.py").getAbsolutePath(),
                    String.valueOf(port)).redirectErrorStream(true).start();
            // The server prints one line once it listens.
            new BufferedReader(new InputStreamReader(process.getInputStream())).readLine();
            // The server process is destroyed when the JVM exits.
            Runtime.getRuntime().addShutdownHook(new Thread(process::destroy));
            baseUrl = "http://localhost:" + port + "/";
        }
        // Written on every call, whether or not the server was started just now.
        AppPreferences.putString("api_base_url", baseUrl);
        return baseUrl;
    }

    /** The running PlayService, created by the system as startService and bindService would. */
    public static ServiceController<PlayService> service;

    /**
     * Starts SplashActivity from the launcher intent, serves its bind with PlayService and
     * returns the MainActivity it opens.
     */
    public static MainActivity launch() throws Exception {
        reset();
        startServer();
        // create() runs only onCreate; the binder from onBind is then served to bindService calls
        // naming PlayService.
        service = Robolectric.buildService(PlayService.class).create();
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        app.setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), PlayService.class),
                service.get().onBind(new Intent()));
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        // Advances the main looper's clock by two seconds, so delayed messages posted by
        // SplashActivity run before its started intent is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent next = shadowOf(splash).getNextStartedActivity();
        // The intent SplashActivity started is used to build MainActivity, as the system would.
        return Robolectric.buildActivity(MainActivity.class, next).setup().get();
    }


    /**
     * Drops what static state carries from one test to the next: the float window (one left by an
     * earlier test's application can't be removed from this one's window manager, so it is
     * dropped), the event bus with its subscribers, and the backend blocks held by the managers.
     */
    public static void reset() throws Exception {
        try {
            // destroy throws IllegalArgumentException when the float view belongs to an earlier
            // application's window manager.
            FloatViewManager.destroy(RuntimeEnvironment.getApplication());
        } catch (IllegalArgumentException stale) {
            for (String name : new String[]{"floatView", "removeView"}) {
                // Clears the two static fields by reflection; the names must match
                // FloatViewManager's fields.
                Field field = FloatViewManager.class.getDeclaredField(name);
                field.setAccessible(true);
                field.set(null, null);
            }
        }
        // Nulling EventBus's static default instance makes the next getDefault build a new bus,
        // which drops subscribers registered by earlier activities.
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        // Emptied so that blocks loaded in an earlier test do not show up in this one.
        ChannelBlockManager.getInstance().getBlocks().clear();
        RadioBlockManager.getInstance().getBlocks().clear();
    }

    /** Lets PlayService play on the mobile connection that Robolectric reports by default. */
    public static void allowMobileData() {
        // Sets the mobile-data preference to true; apply writes to disk later, but the in-memory
        // value is visible at once.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean(
                RuntimeEnvironment.getApplication().getString(R.string.preference_key_is_use_mobile_data), true).apply();
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // A wall-clock deadline, which idling the looper does not advance.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // idle runs everything due on the main looper, so results that background threads
            // posted are delivered before the condition is checked.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in time");
            }
            // Pauses 20 ms so background threads can progress before the next idle; the condition
            // is always checked at least once, even when the deadline has already passed.
            Thread.sleep(20);
        }
    }
}
