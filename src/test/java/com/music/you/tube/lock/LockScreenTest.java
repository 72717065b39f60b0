/*
 * Robolectric tests of the lock screen shown while music plays. Turning the screen off during
 * playback opens LockScreenActivity over the keyguard with the title, a clock, the date and a
 * blurred cover. It asks once whether to enable the lock screen, dims the screen, swallows back
 * and follows track changes. Unlocking closes it and restores brightness and the float window
 * mode. Turning the screen off while paused opens nothing, and a swipe from near the bottom edge
 * or Cancel in the prompt closes it. Native graphics make the blur produce real pixels, and close
 * after each test clears the shared state in Lock.
 */
package com.music.you.tube.lock;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.TransitionDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.m.mixbox.tunes.R;
import com.music.you.tube.TestApp;
import com.music.you.tube.activity.LockScreenActivity;
import com.music.you.tube.event.MusicChangeEvent;
import com.music.you.tube.floatview.FloatViewManager;
import com.music.you.tube.floatview.FloatingMode;
import com.music.you.tube.greendao.entity.YouTubeVideo;
import com.sun.net.httpserver.HttpServer;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPowerManager;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.time.Duration;

import javax.imageio.ImageIO;

import static com.music.you.tube.lock.Lock.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LockScreenTest {
    @After
    public void tearDown() throws Exception {
        close();
    }

    /** A thumbnail on a local web server: left half black, right half white. */
    private static String thumbnail() throws Exception {
        // A new RGB image starts black, and columns 20 to 39 are set white, so the edge lies at x
        // = 20.
        BufferedImage image = new BufferedImage(40, 40, BufferedImage.TYPE_INT_RGB);
        for (int x = 20; x < 40; x++) for (int y = 0; y < 40; y++) image.setRGB(x, y, 0xffffff);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        // The server answers every path with the PNG, so the "/hq.png" in the URL only gives the
        // link a file name.
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, png.size());
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(png.toByteArray());
            }
        });
        server.start();
        return "http://localhost:" + server.getAddress().getPort() + "/hq.png";
    }

    /** The screen goes off while the player plays: the lock screen PlayService starts. */
    private static ActivityController<LockScreenActivity> screenOff() {
        // Cleared first so an activity started earlier is not read as the lock screen.
        shadowOf(main).clearNextStartedActivities();
        broadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        Intent next = shadowOf(main).getNextStartedActivity();
        // If nothing was started, next is null and the test fails here.
        assertEquals(LockScreenActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(LockScreenActivity.class, next).setup();
    }

    @Test
    public void screenOffWhilePlayingShowsLockScreen() throws Exception {
        // Brightness is set to 100 first so the test can check it is lowered and later restored.
        Settings.System.putInt(app().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 100);
        play(new Intent().putExtra("video", new YouTubeVideo("v1", "First song", thumbnail(), "PT3M", "10")));
        ActivityController<LockScreenActivity> controller = screenOff();
        LockScreenActivity lock = controller.get();
        assertTrue((lock.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED) != 0);
        assertEquals("First song", ((TextView) lock.findViewById(R.id.tv_ls_play_title)).getText().toString());
        assertTrue(((TextView) lock.findViewById(R.id.ls_clock_timer)).getText().toString().matches("\\d{1,2}:\\d\\d"));
        // The date must read as three word characters, " , ", two digits, " / " and two digits.
        assertTrue(((TextView) lock.findViewById(R.id.ls_clock_date)).getText().toString().matches("\\w{3} , \\d\\d / \\d\\d"));
        assertEquals(FloatingMode.LOCKSCREEN, FloatViewManager.getMode());
        // The background shows the cover blurred: the sharp black/white edge turns grey.
        final ImageView background = lock.findViewById(R.id.iv_ls_music_bg);
        // Glide cross-fades from the placeholder to the loaded picture.
        TestApp.waitFor(() -> background.getDrawable() instanceof TransitionDrawable);
        // Layer 1 of the cross-fade is the loaded, blurred cover.
        Bitmap blurred = ((GlideBitmapDrawable) ((TransitionDrawable) background.getDrawable()).getDrawable(1)).getBitmap();
        // The sample is two pixels left of the centre, just inside the black half. Unblurred it
        // would read 0, so a red value between 40 and 215 shows that white has bled across the
        // edge.
        int grey = Color.red(blurred.getPixel(blurred.getWidth() / 2 - 2, blurred.getHeight() / 2));
        assertTrue("not blurred: " + grey, grey > 40 && grey < 215);

        // The lock screen is not enabled yet, so the prompt appears. Its positive button stores
        // true under the enable key.
        MaterialDialog prompt = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals(lock.getString(R.string.lock_screen_dialog_title_text), prompt.getTitleView().getText().toString());
        prompt.getActionButton(DialogAction.POSITIVE).performClick();
        idle();
        assertTrue(PreferenceManager.getDefaultSharedPreferences(lock)
                .getBoolean(lock.getString(R.string.preference_key_is_enable_lock_screen), false));

        // After 400 ms of fake time the lock screen has dimmed the screen from 100 to 25.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals(25, Settings.System.getInt(lock.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS));
        // Back is consumed on key down, and the key up does not finish the activity either.
        assertTrue(lock.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        lock.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse(lock.isFinishing());

        // A MusicChangeEvent posted on the default EventBus updates the title in the open lock
        // screen.
        EventBus.getDefault().post(new MusicChangeEvent(new YouTubeVideo("v2", "Second song", "", "PT3M", "10")));
        idle();
        assertEquals("Second song", ((TextView) lock.findViewById(R.id.tv_ls_play_title)).getText().toString());

        // Unlocking finishes the activity. Destroying it puts the float window back in SMALLWIN
        // and brightness back to 100.
        app().sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        idle();
        assertTrue(lock.isFinishing());
        controller.pause().stop().destroy();
        assertEquals(FloatingMode.SMALLWIN, FloatViewManager.getMode());
        assertEquals(100, Settings.System.getInt(lock.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS));
        // The wake lock that turned the screen on ends by itself.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
    }

    /**
     * Sends a down at x = 100, then ten moves 30 px apart and 10 ms apart, then an up 300 px
     * higher at 110 ms. For example, fromY 400 ends at 100. Forty 16 ms frames are then drawn and
     * idled so the swipe layout's settling runs to the end.
     */
    private static void swipeUp(View view, float fromY) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 100, fromY - i * 30, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, 100, fromY - 300, 0));
        // Frames drawn while the surface settles.
        Bitmap frame = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        for (int i = 0; i < 40; i++) {
            view.getRootView().draw(new Canvas(frame));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
    }

    @Test
    public void onlyWhilePlayingAndClosedBySwipeFromBottomOrCancel() throws Exception {
        play(new Intent().putExtra("video", new YouTubeVideo("v1", "First song", "", "PT3M", "10")));
        // With state 2 (paused) reported, turning the screen off starts no activity. State 1 then
        // brings the lock screen back.
        page(2);
        shadowOf(main).clearNextStartedActivities();
        broadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        assertNull(shadowOf(main).getNextStartedActivity());
        page(1);
        LockScreenActivity lock = screenOff().get();
        View swipe = lock.findViewById(R.id.swipe_layout_ls);
        // A swipe starting mid-screen leaves the lock screen open. The same swipe starting 20 px
        // above the bottom finishes it.
        swipeUp(swipe, swipe.getHeight() / 2);
        assertFalse(lock.isFinishing());
        swipeUp(swipe, swipe.getHeight() - 20);
        assertTrue(lock.isFinishing());

        // Not confirmed yet, so the next lock screen asks again; cancel closes it and stores nothing.
        lock = screenOff().get();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.NEGATIVE).performClick();
        // Choosing the negative action finishes the lock screen as well.
        assertTrue(lock.isFinishing());
        assertFalse(PreferenceManager.getDefaultSharedPreferences(lock)
                .getBoolean(lock.getString(R.string.preference_key_is_enable_lock_screen), false));
    }
}
