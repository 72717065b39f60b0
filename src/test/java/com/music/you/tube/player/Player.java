package com.music.you.tube.player;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.ImageView;

import com.music.you.tube.TestApp;
import com.music.you.tube.activity.MainActivity;
import com.music.you.tube.activity.MusicActivity;
import com.music.you.tube.greendao.entity.YouTubePlaylist;
import com.music.you.tube.greendao.entity.YouTubeVideo;
import com.music.you.tube.loader.PlaylistVideosLoader;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWebView;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import static org.robolectric.Shadows.shadowOf;

/** Test support for the player tests: the app, its player page and the stand-in server. */
class Player {
    /** Records every script the app runs in its player page. */
    @Implements(WebView.class)
    public static class PageShadow extends ShadowWebView {
        static final List<String> scripts = new ArrayList<>();

        @Implementation
        protected void evaluateJavascript(String script, ValueCallback<String> callback) {
            scripts.add(script);
        }
    }

    static MainActivity main;
    static ActivityController<MusicActivity> music;

    /** The app launched on Wi-Fi, or on mobile data. */
    static MainActivity launch(boolean wifi) throws Exception {
        PageShadow.scripts.clear();
        ConnectivityManager manager = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                wifi ? ConnectivityManager.TYPE_WIFI : ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        return main = TestApp.launch();
    }

    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    static PlayService service() {
        return TestApp.service.get();
    }

    /** Posts an event that makes MainActivity open the player and opens what it started. */
    static MusicActivity open(Object event) {
        EventBus.getDefault().post(event);
        Intent next;
        do {
            next = shadowOf(main).getNextStartedActivity();
        } while (!next.getComponent().getClassName().equals(MusicActivity.class.getName()));
        music = Robolectric.buildActivity(MusicActivity.class, next).setup();
        idle();
        return music.get();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Calls the player page's JavaScript interface as the page does. */
    static void page(String name, Object... args) throws Exception {
        Object bridge = ((ShadowWebView) shadowOf(service().getPlayerView())).getJavascriptInterface("Android");
        for (Method m : bridge.getClass().getDeclaredMethods()) {
            if (m.getName().equals(name)) {
                m.setAccessible(true);
                m.invoke(bridge, args);
            }
        }
        idle();
    }

    static String lastScript() {
        return PageShadow.scripts.get(PageShadow.scripts.size() - 1);
    }

    static int icon(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    /** GET on the stand-in server. */
    static JSONObject get(String path) throws Exception {
        try (InputStream in = new URL(TestApp.startServer() + path).openStream()) {
            return new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
        }
    }

    /** The first playlist of a Discovery block on the stand-in server. */
    static String playlistId() throws Exception {
        return get("api/playlists?id=g_rock").getJSONArray("items").getJSONObject(0).getString("id");
    }

    /** Videos begin..end of a backend playlist, as the app loads them. */
    static ArrayList<YouTubeVideo> videos(String playlistId, int begin, int end) {
        YouTubePlaylist playlist = new YouTubePlaylist();
        playlist.setId(playlistId);
        return new ArrayList<>(new PlaylistVideosLoader(app(), playlist, begin, end).loadInBackground());
    }
}
