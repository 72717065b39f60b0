package com.music.you.tube.lock;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.m.mixbox.tunes.R;
import com.music.you.tube.TestApp;
import com.music.you.tube.activity.LockScreenActivity;
import com.music.you.tube.activity.MainActivity;
import com.music.you.tube.activity.MusicActivity;
import com.music.you.tube.event2.VideoArg;
import com.music.you.tube.floatview.FloatViewManager;
import com.music.you.tube.greendao.entity.YouTubeVideo;
import com.music.you.tube.util.AppPreferences;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Method;
import java.time.Duration;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LockScreenTest {
    static long t0 = System.currentTimeMillis();
    static void p(String s) { System.out.println((System.currentTimeMillis() - t0) + " " + s); }

    ActivityController<LockScreenActivity> startLock() throws Exception {
        p("start");
        MainActivity main = TestApp.launch();
        p("launched");
        AppPreferences.putBoolean("is_use_mobile_data", true);
        YouTubeVideo video = new YouTubeVideo("v1", "First song", "", "PT3M", "10");
        Intent intent = new Intent(main, MusicActivity.class).putExtra("video", video);
        ActivityController<MusicActivity> music = Robolectric.buildActivity(MusicActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        p("music");
        Object bridge = shadowOf(TestApp.service.get().getPlayerView()).getJavascriptInterface("Android");
        Method m = bridge.getClass().getDeclaredMethod("onStateChange", int.class);
        m.setAccessible(true);
        m.invoke(bridge, 1);
        shadowOf(Looper.getMainLooper()).idle();
        music.pause();
        p("STATE " + TestApp.service.get().getPlayerState() + " float " + FloatViewManager.isShowing() + " " + FloatViewManager.getMode());
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        app.clearStartedServices();
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        Intent cmd = app.getNextStartedService();
        TestApp.service.get().onStartCommand(cmd, 0, 1);
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = app.getNextStartedActivity();
        p("NEXT " + next);
        return Robolectric.buildActivity(LockScreenActivity.class, next).setup();
    }

    @Test
    public void screenOffShowsLockScreen() throws Exception {
        Settings.System.putInt(RuntimeEnvironment.getApplication().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 100);
        ActivityController<LockScreenActivity> c = startLock();
        LockScreenActivity lock = c.get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        p("BRIGHT " + Settings.System.getInt(lock.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS));
        final ImageView bg = lock.findViewById(R.id.iv_ls_music_bg);
        p("BG0 " + bg.getDrawable() + " w=" + bg.getWidth());
        com.bumptech.glide.Glide.with(lock).load(R.mipmap.ic_launcher).bitmapTransform(new a.a.a.a.a_2(lock, 5, 1)).listener(new com.bumptech.glide.request.RequestListener<Integer, com.bumptech.glide.load.resource.drawable.GlideDrawable>() {
            public boolean onException(Exception e, Integer model, com.bumptech.glide.request.target.Target<com.bumptech.glide.load.resource.drawable.GlideDrawable> t, boolean f) { p("GLIDE EXC " + e); if (e != null) e.printStackTrace(System.out); return false; }
            public boolean onResourceReady(com.bumptech.glide.load.resource.drawable.GlideDrawable r, Integer model, com.bumptech.glide.request.target.Target<com.bumptech.glide.load.resource.drawable.GlideDrawable> t, boolean a, boolean b) { p("GLIDE OK " + r + " " + r.getIntrinsicWidth()); return false; }
        }).into(new ImageView(lock) {{ layout(0,0,50,50); }});
        try { TestApp.waitFor(() -> bg.getDrawable() instanceof com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable); } catch (AssertionError e) { p("no glide"); }
        p("BG " + bg.getDrawable() + " cover " + ((ImageView) lock.findViewById(R.id.ls_iv_cd_cover)).getDrawable());
        p("TITLE " + ((TextView) lock.findViewById(R.id.tv_ls_play_title)).getText());
        p("CLOCK " + ((TextView) lock.findViewById(R.id.ls_clock_timer)).getText() + " " + ((TextView) lock.findViewById(R.id.ls_clock_date)).getText());
        p("MODE " + FloatViewManager.getMode());
        MaterialDialog d = (MaterialDialog) ShadowDialog.getLatestDialog();
        p("DIALOG " + d + " " + (d != null && d.isShowing()) + " " + (d == null ? "" : d.getTitleView().getText()));
        d.getActionButton(DialogAction.POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        p("PREF " + AppPreferences.getBoolean("is_enable_lock_screen", false) + " finishing " + lock.isFinishing());
        p("KEY " + lock.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)) + lock.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)) + " finishing " + lock.isFinishing());
        EventBus.getDefault().post(new VideoArg(new YouTubeVideo("v2", "Second song", "", "PT3M", "10")));
        shadowOf(Looper.getMainLooper()).idle();
        p("TITLE2 " + ((TextView) lock.findViewById(R.id.tv_ls_play_title)).getText());
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        shadowOf(Looper.getMainLooper()).idle();
        p("PRESENT finishing " + lock.isFinishing());
        c.pause().stop().destroy();
        p("MODE " + FloatViewManager.getMode() + " BRIGHT " + Settings.System.getInt(lock.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS));
        // second launch: no dialog
        ShadowDialog.reset();
        ActivityController<LockScreenActivity> c2 = startLock();
        p("DIALOG2 " + ShadowDialog.getLatestDialog());
        View root = c2.get().findViewById(R.id.swipe_layout_ls);
        p("ROOT " + root.getWidth() + "x" + root.getHeight());
        ((com.music.you.tube.widget.swipelayout.SwipeLayout) root).addSwipeListener(new com.music.you.tube.widget.swipelayout.SwipeLayout.SwipeListener() {
            public void onOffsetChanged(com.music.you.tube.widget.swipelayout.SwipeLayout l, float a, float b) { p("off " + b); }
            public void onStartOpen(com.music.you.tube.widget.swipelayout.SwipeLayout l) { p("startopen"); }
            public void onOpen(com.music.you.tube.widget.swipelayout.SwipeLayout l) { p("open"); }
            public void onStartClose(com.music.you.tube.widget.swipelayout.SwipeLayout l) { p("startclose"); }
            public void onClose(com.music.you.tube.widget.swipelayout.SwipeLayout l) { p("close"); }
            public void onDragStateChanged(com.music.you.tube.widget.swipelayout.SwipeLayout l, int s, int a) { p("state " + s + " " + a); }
        });
        long t = SystemClock.uptimeMillis();
        int h = root.getHeight();
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, h - 20, 0));
        for (int i = 1; i <= 10; i++) {
            root.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 100, h - 20 - i * 30, 0));
        }
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, 100, h - 320, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        p("SWIPE finishing " + c2.get().isFinishing());
    }
}
