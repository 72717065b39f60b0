/*
 * Base for the player tests. It starts MainActivity on a chosen network, opens MusicActivity from
 * the intent MainActivity starts in reply to an event, and lets tests act as the web player page
 * does. PageShadow records every script the app evaluates in a WebView instead of running it, so
 * tests read the app's commands back through lastScript. The static fields main and music hold the
 * current activities between helper calls, and close clears music and resets TestApp after each
 * test. Server data comes through get, and video lists come through PlaylistVideosLoader run on
 * the calling thread.
 */
package com.music.you.tube.player;

import android.content.Context;
import android.net.*;
import android.os.Looper;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.ImageView;

import com.music.you.tube.TestApp;
import com.music.you.tube.activity.MainActivity;
import com.music.you.tube.activity.MusicActivity;
import com.music.you.tube.event.VideoListPage;
import com.music.you.tube.greendao.entity.YouTubePlaylist;
import com.music.you.tube.greendao.entity.YouTubeVideo;
import com.music.you.tube.loader.PlaylistVideosLoader;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.*;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.*;
import java.net.URL;
import java.util.*;

import static org.robolectric.Shadows.shadowOf;

/** The player tests' base: the app, its player page and the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Player.PageShadow.class, qualifiers = "h1000dp")
public abstract class Player {
    /** Records the scripts the app runs in the player page. */
    @Implements(WebView.class)
    public static class PageShadow extends ShadowWebView {
        /**
         * Static and shared by all WebViews. launch clears it, so each test sees only its own
         * scripts.
         */
        static final List<String> scripts = new ArrayList<>();

        @Implementation
        protected void evaluateJavascript(String script, ValueCallback<String> callback) {
            scripts.add(script);
        }
    }

    static MainActivity main;
    static ActivityController<MusicActivity> music;

    static void launch(boolean wifi) throws Exception {
        PageShadow.scripts.clear();
        ShadowConnectivityManager network = shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE));
        network.setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                wifi ? ConnectivityManager.TYPE_WIFI : ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        // On wifi the mobile network entry is also set to disconnected. When wifi is false, only
        // the active network, of mobile type, is set.
        if (wifi) {
            network.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                    ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.DISCONNECTED));
        }
        main = TestApp.launch();
    }

    /** Closes the window and drops the subscribers that static state would carry to the next test. */
    @After
    public void close() throws Exception {
        music = null;
        TestApp.reset();
    }

    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    static PlayService service() {
        return TestApp.service.get();
    }

    /** Posts the event on which MainActivity starts the player, and opens it. */
    static MusicActivity open(Object event) {
        EventBus.getDefault().post(event);
        // MainActivity answers the event by starting MusicActivity, and the activity is built from
        // that started intent. open must therefore follow a post that starts the player.
        music = Robolectric.buildActivity(MusicActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        idle();
        return music.get();
    }

    /** Plays a list as the app's screens do; an open player gets the intent anew (single instance). */
    static MusicActivity play(ArrayList<YouTubeVideo> list, int position, String playlistId) {
        YouTubePlaylist playlist = new YouTubePlaylist();
        playlist.setId(playlistId);
        VideoListPage event = new VideoListPage(list, position, playlist);
        // The first call opens the player. Later calls deliver the new intent to the same
        // controller, as a single instance activity receives it.
        if (music == null) return open(event);
        EventBus.getDefault().post(event);
        music.newIntent(shadowOf(main).getNextStartedActivity());
        idle();
        return music.get();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Calls the player page's JavaScript interface as the page does. */
    static void page(String name, Object... args) throws Exception {
        // The page talks to the app through the object registered under the name Android.
        Object bridge = ((ShadowWebView) shadowOf(service().getPlayerView())).getJavascriptInterface("Android");
        // Every declared method with that name is invoked with args, so the arguments must fit
        // each of them. A name that matches no method calls nothing.
        for (Method m : bridge.getClass().getDeclaredMethods()) {
            if (m.getName().equals(name)) {
                m.setAccessible(true);
                m.invoke(bridge, args);
            }
        }
        idle();
    }

    static String lastScript() {
        // Throws if no script has been recorded since launch.
        return PageShadow.scripts.get(PageShadow.scripts.size() - 1);
    }

    static int icon(ImageView view) {
        // Returns the resource id the drawable was created from, so icons can be compared with
        // R.mipmap ids.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    static JSONObject get(String path) throws Exception {
        // Using the start of input as the delimiter makes next() return the whole response body as
        // one token.
        return new JSONObject(new Scanner(new URL(TestApp.startServer() + path).openStream(), "UTF-8").useDelimiter("\\A").next());
    }

    static String playlistId() throws Exception {
        // Returns the id of the first playlist the server lists for g_rock.
        return get("api/playlists?id=g_rock").getJSONArray("items").getJSONObject(0).getString("id");
    }

    static ArrayList<YouTubeVideo> videos(String playlistId, int begin, int end) {
        YouTubePlaylist playlist = new YouTubePlaylist();
        playlist.setId(playlistId);
        // Runs the loader synchronously on the test thread for the range begin to end.
        return new ArrayList<>(new PlaylistVideosLoader(app(), playlist, begin, end).loadInBackground());
    }
}
