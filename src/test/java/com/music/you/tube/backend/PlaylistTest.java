/*
 * Robolectric tests of the playlist screen and its loader. They check that videos are numbered
 * from 1, that tapping one starts MusicActivity with the whole list and position and marks that
 * row as playing, and that scrolling to the end loads the second page. The splash screen is
 * checked to store the clock key fetched at start but to keep the old one when the server sends an
 * empty key. PlaylistVideosLoader is checked to page by an inclusive index range and report where
 * the next page begins. get reads the backend's JSON directly so the tests can compare ids with
 * what the app shows.
 */
package com.music.you.tube.backend;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.m.mixbox.tunes.R;
import com.music.you.tube.TestApp;
import com.music.you.tube.activity.MainActivity;
import com.music.you.tube.activity.MusicActivity;
import com.music.you.tube.activity.SplashActivity;
import com.music.you.tube.fragment.DiscoveryFragment;
import com.music.you.tube.fragment.PlaylistFragment;
import com.music.you.tube.greendao.entity.YouTubePlaylist;
import com.music.you.tube.greendao.entity.YouTubeVideo;
import com.music.you.tube.greendao.operator.YoutubeVideoOperator;
import com.music.you.tube.loader.PlaylistVideosLoader;
import com.music.you.tube.player.PlayService;
import com.music.you.tube.util.AppPreferences;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static com.music.you.tube.backend.DiscoveryTest.grid;
import static com.music.you.tube.backend.DiscoveryTest.page;
import static com.music.you.tube.backend.DiscoveryTest.row;
import static com.music.you.tube.backend.DiscoveryTest.shown;
import static com.music.you.tube.backend.DiscoveryTest.text;
import static com.music.you.tube.backend.DiscoveryTest.top;
import static com.music.you.tube.backend.DiscoveryTest.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PlaylistTest {

    /**
     * path has no leading slash because the base URL ends with one.
     */
    static JSONObject get(String path) throws Exception {
        return new JSONObject(new String(Front.get(TestApp.startServer() + path), "UTF-8"));
    }


    /** Opens the first playlist of the first Discovery block ("Top Pop Right Now", 60 videos). */
    static PlaylistFragment openPlaylist(final MainActivity main) throws Exception {
        // The wait holds until the third row is bound, so callers can use rows 0 to 2 at once.
        final DiscoveryFragment discovery = page(main, DiscoveryFragment.class);
        until(() -> grid(discovery, 0) != null && grid(discovery, 0).getChildCount() > 0);
        grid(discovery, 0).getChildAt(0).performClick();
        until(() -> top(main) instanceof PlaylistFragment
                && row(top(main), R.id.recycler_playlist_content, 2) != null);
        return (PlaylistFragment) top(main);
    }

    /** Taps a video of the playlist and opens the MusicActivity that MainActivity starts. */
    static Intent play(MainActivity main, PlaylistFragment playlist, int index) throws Exception {
        // Robolectric does not launch the started activity, so its intent is taken from the shadow
        // and MusicActivity is built from it by hand. Mobile data is allowed before that build.
        row(playlist, R.id.recycler_playlist_content, index).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(main).getNextStartedActivity();
        TestApp.allowMobileData();
        Robolectric.buildActivity(MusicActivity.class, intent).setup();
        return intent;
    }

    @Test
    public void playlistNumbersVideosTapStartsMusicMarksPlayingAndPagesOn() throws Exception {
        MainActivity main = TestApp.launch();
        final PlaylistFragment playlist = openPlaylist(main);
        final RecyclerView list = playlist.getView().findViewById(R.id.recycler_playlist_content);
        // The first page holds 50 of the playlist's 60 videos.
        assertEquals(50, list.getAdapter().getItemCount());
        // The indicator is 1-based: adapter position 0 shows "1" and position 2 shows "3".
        assertEquals("1", text(row(playlist, R.id.recycler_playlist_content, 0), R.id.video_thumbnail_indicator));
        assertEquals("3", text(row(playlist, R.id.recycler_playlist_content, 2), R.id.video_thumbnail_indicator));

        Intent intent = play(main, playlist, 2);
        assertEquals(MusicActivity.class.getName(), intent.getComponent().getClassName());
        List<?> videos = (List<?>) intent.getSerializableExtra("videos");
        assertEquals(50, videos.size());
        assertEquals(2, intent.getIntExtra("position", -1));
        // The playlistId extra must equal the id of the first item the server lists for g_pop,
        // which is the playlist that was tapped.
        String id = get("api/playlists?id=g_pop").getJSONArray("items").getJSONObject(0).getString("id");
        assertEquals(id, intent.getStringExtra("playlistId"));
        assertEquals(((YouTubeVideo) videos.get(2)).getId(), PlayService.getCurrentVideo().getId());
        // The selected mark can appear only after playback starts, so the test polls for it. The
        // row above stays unmarked.
        until(() -> shown(row(playlist, R.id.recycler_playlist_content, 2), R.id.video_thumbnail_selected));
        assertFalse(shown(row(playlist, R.id.recycler_playlist_content, 1), R.id.video_thumbnail_selected));

        // Scrolling to the last loaded row, 49, makes the list fetch the remaining 10 videos,
        // bringing the count to 60.
        list.scrollToPosition(49);
        until(() -> list.getAdapter().getItemCount() == 60);
        list.scrollToPosition(59);
        until(() -> row(playlist, R.id.recycler_playlist_content, 59) != null);
        assertEquals("60", text(row(playlist, R.id.recycler_playlist_content, 59), R.id.video_thumbnail_indicator));
    }

    @Test
    public void clockKeyStoredAtStartButNotWhenEmpty() throws Exception {
        TestApp.launch();
        // The expected key is read straight from the server, and the test waits until the app has
        // stored the same value.
        String key = get("api/clock_key").getString("key");
        until(() -> key.equals(AppPreferences.getString("clock_key")));

        Front front = new Front(TestApp.startServer());
        // Only /api/clock_key is faked, with an empty key. Every other path reaches the server
        // normally.
        front.answers.put("/api/clock_key", "200 {\"key\":\"\"}");
        AppPreferences.putString("api_base_url", front.url);
        Robolectric.buildActivity(SplashActivity.class).setup();
        until(() -> front.hits.containsKey("/api/clock_key"));
        // The hit only shows the request arrived. The sleep and idle give the reply time to be
        // handled before the assertion that the old key is still stored.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(key, AppPreferences.getString("clock_key"));
    }

    @Test
    public void playlistVideosLoaderPagesByIndexRange() throws Exception {
        TestApp.startServer();
        YouTubePlaylist mix = new YouTubePlaylist();
        // The first Radio playlist, the 40-video mix described below.
        mix.setId(get("api/playlists?id=r_chill").getJSONArray("items").getJSONObject(0).getString("id"));
        // a 40-video mix: a range that ends inside gives the next begin, one that reaches the end gives 0
        List<YouTubeVideo> first = new PlaylistVideosLoader(RuntimeEnvironment.getApplication(), mix, 0, 38).loadInBackground();
        // Indices 0 to 38 inclusive give 39 videos. Because index 39 still exists, pageEnd is 39,
        // the next begin.
        assertEquals(39, first.size());
        assertEquals(39, first.get(0).getPageEnd());
        assertEquals(mix.getId(), first.get(0).getPlaylistId());
        assertTrue(first.get(0).getDuration().matches("\\d+:\\d\\d"));
        assertTrue(first.get(0).getViewCount().endsWith(" views"));
        // From 39 to 88 only index 39 exists, so one video comes back with pageEnd 0. Asking for 0
        // to 39 also reaches the end, so its last video carries 0 too.
        List<YouTubeVideo> rest = new PlaylistVideosLoader(RuntimeEnvironment.getApplication(), mix, 39, 88).loadInBackground();
        assertEquals(1, rest.size());
        assertEquals(0, rest.get(0).getPageEnd());
        assertEquals(0, new PlaylistVideosLoader(RuntimeEnvironment.getApplication(), mix, 0, 39).loadInBackground().get(39).getPageEnd());

        // a stored favorite keeps its mark; an unknown playlist gives no videos
        YouTubeVideo stored = new YouTubeVideo(rest.get(0));
        // The stored copy is marked favorite, and the loader's fresh result for the same video
        // comes back marked favorite as well.
        stored.setFavorite(true);
        YoutubeVideoOperator.getInstance().insert(stored);
        assertTrue(new PlaylistVideosLoader(RuntimeEnvironment.getApplication(), mix, 39, 39).loadInBackground().get(0).isFavorite());
        // An unknown playlist id gives an empty list, not an exception.
        mix.setId("PLnothing");
        assertTrue(new PlaylistVideosLoader(RuntimeEnvironment.getApplication(), mix, 0, 49).loadInBackground().isEmpty());
    }
}
