/*
 * Robolectric tests that run MainActivity against a local backend and check the Discovery and
 * Radio pages. They cover block titles, each block's spinner and retry, the page-wide retry when
 * the backend cannot be reached, and the path from a block to the channel, playlist and mix
 * screens. The static helpers start the activity at a chosen base URL and pump the main looper
 * until a condition holds. They also look up fragments, recycler rows and their views, and
 * PlaylistTest imports them. Tests that need a failing or slow endpoint put a Front between the
 * app and the server.
 */
package com.music.you.tube.backend;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.m.mixbox.tunes.R;
import com.music.you.tube.TestApp;
import com.music.you.tube.activity.MainActivity;
import com.music.you.tube.adapter.PlaylistAdapter;
import com.music.you.tube.block.ChannelBlockManager;
import com.music.you.tube.fragment.ChannelFragment;
import com.music.you.tube.fragment.DiscoveryFragment;
import com.music.you.tube.fragment.PlaylistFragment;
import com.music.you.tube.fragment.PlaylistYTFragment;
import com.music.you.tube.fragment.RadioFragment;
import com.music.you.tube.util.AppPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.ServerSocket;
import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DiscoveryTest {

    /** Opens MainActivity afresh (as after a new start) with the backend at url. */
    static MainActivity start(String url) throws Exception {
        // The server is started even when url points somewhere else, such as a Front or a closed
        // port, so forwarded requests still have a target. The URL is stored before the activity
        // is built so that the new MainActivity reads it instead of a value left by an earlier
        // test.
        TestApp.startServer();
        AppPreferences.putString("api_base_url", url);
        TestApp.reset();
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Runs the main looper with frames until the condition holds. */
    static void until(final Callable<Boolean> condition) throws Exception {
        // Each poll moves the main looper 20 ms of fake time forward before checking, so posted
        // and delayed UI work can run between checks.
        TestApp.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return condition.call();
        });
    }

    /**
     * Returns the first fragment of that class held by the activity's fragment manager, or null
     * when there is none.
     */
    static <T extends Fragment> T page(MainActivity main, Class<T> type) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        return null;
    }

    /**
     * The fragment pushed into content_layout over the tabs, or null once back presses have
     * emptied it.
     */
    static Fragment top(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.content_layout);
    }

    /**
     * The view holder is null while the row is not laid out, either because its data has not
     * arrived or because it is scrolled away. Callers therefore poll with until instead of
     * asserting at once.
     */
    static View row(Fragment fragment, int list, int position) {
        RecyclerView.ViewHolder holder = ((RecyclerView) fragment.getView().findViewById(list))
                .findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    static boolean shown(View view, int id) {
        return view.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /**
     * A block is one row of the page's main content list.
     */
    static View block(Fragment fragment, int position) {
        return row(fragment, R.id.recycler_view_main_content, position);
    }

    static String title(Fragment fragment) {
        return ((Toolbar) fragment.getView().findViewById(R.id.toolbar)).getTitle().toString();
    }

    /**
     * The playlist list inside a block row. It is null until that row exists, so conditions check
     * for null before counting children.
     */
    static RecyclerView grid(Fragment fragment, int position) {
        View row = block(fragment, position);
        return row == null ? null : (RecyclerView) row.findViewById(R.id.block_recyclerview);
    }

    @Test
    public void discoveryBlocksShowTitlesGridSpinnerAndRetry() throws Exception {
        // The Front relays to the live server, except for /api/playlists. That path answers "500 "
        // (status 500, empty body), and only after hold is counted down, so the request stays open
        // long enough to see the spinner.
        Front front = new Front(TestApp.startServer());
        front.answers.put("/api/playlists", "500 ");
        front.hold = new CountDownLatch(1);
        MainActivity main = start(front.url);
        final DiscoveryFragment discovery = page(main, DiscoveryFragment.class);
        // The block row appears while the playlists request is still held, because its title does
        // not depend on that request.
        until(() -> block(discovery, 0) != null);
        View block = block(discovery, 0);
        assertEquals(6, ChannelBlockManager.getInstance().getBlocks().size());
        assertEquals("Pop Hits", text(block, R.id.block_title));
        assertTrue(shown(block, R.id.discovery_item_block_loading));

        // Opening the latch lets the held request fail with 500, and the block then swaps its
        // spinner for its retry view.
        front.hold.countDown();
        until(() -> shown(block(discovery, 0), R.id.discovery_item_block_retry));
        assertFalse(shown(block(discovery, 0), R.id.discovery_item_block_loading));

        // With no canned answers left, the retry's request is forwarded to the real server and
        // succeeds.
        front.answers.clear();
        block(discovery, 0).findViewById(R.id.discovery_item_block_retry).performClick();
        // Four playlist cards laid out two per row.
        until(() -> grid(discovery, 0).getChildCount() == 4);
        RecyclerView grid = grid(discovery, 0);
        assertEquals(2, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals("Top Pop Right Now", text(grid.getChildAt(0), R.id.playlist_title));
        // The first playlist holds 60 videos (see PlaylistTest.openPlaylist), and its card shows
        // that count as "60+".
        assertEquals("60+", text(grid.getChildAt(0), R.id.tv_discovery_playlist_num));
        assertFalse(shown(block(discovery, 0), R.id.discovery_item_block_retry));
    }

    @Test
    public void serverDownShowsRetryAndTapLoadsOnceUp() throws Exception {
        String live = TestApp.startServer();
        int port;
        // Binding port 0 gets a free port, and closing the socket leaves nothing listening there,
        // so every request to it fails to connect.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        MainActivity main = start("http://localhost:" + port + "/");
        final DiscoveryFragment discovery = page(main, DiscoveryFragment.class);
        final RadioFragment radio = page(main, RadioFragment.class);
        final View retry = discovery.getView().findViewById(R.id.tv_fragment_text_retry);
        final View radioRetry = radio.getView().findViewById(R.id.tv_fragment_text_retry);
        // Discovery and Radio load separately, and each shows its own page-level retry.
        until(() -> retry.getVisibility() == View.VISIBLE && radioRetry.getVisibility() == View.VISIBLE);
        assertEquals("Loading failed. Tap to retry", ((TextView) retry).getText().toString());
        assertFalse(shown(discovery.getView(), R.id.progress_bar_fragment_loading));

        // The live URL must be stored before the taps, because the retried requests read the
        // stored base URL.
        AppPreferences.putString("api_base_url", live);
        retry.performClick();
        radioRetry.performClick();
        // Both pages reload at the same time, so the wait covers both before any assertion runs.
        until(() -> grid(discovery, 0) != null && grid(discovery, 0).getChildCount() == 4
                && block(radio, 0) != null);
        assertEquals(View.GONE, retry.getVisibility());
        assertEquals(View.GONE, radioRetry.getVisibility());
        assertEquals("Pop Hits", text(block(discovery, 0), R.id.block_title));
        assertEquals("Chill Radio", text(block(radio, 0), R.id.block_title));
    }

    @Test
    public void moreOpensChannelAndPlaylistsOpenPlaylistScreen() throws Exception {
        final MainActivity main = start(TestApp.startServer());
        final DiscoveryFragment discovery = page(main, DiscoveryFragment.class);
        until(() -> grid(discovery, 0) != null && grid(discovery, 0).getChildCount() == 4);
        // "More" on a block pushes a ChannelFragment into content_layout.
        block(discovery, 0).findViewById(R.id.block_more).performClick();
        until(() -> top(main) instanceof ChannelFragment);
        final ChannelFragment channel = (ChannelFragment) top(main);
        RecyclerView list = channel.getView().findViewById(R.id.recycler_playlist_content);
        // The channel holds five playlists. The fifth is off screen until scrolled to, hence the
        // scroll and poll before reading it.
        assertEquals(5, list.getAdapter().getItemCount());
        list.scrollToPosition(4);
        until(() -> row(channel, R.id.recycler_playlist_content, 4) != null);
        View fifth = row(channel, R.id.recycler_playlist_content, 4);
        assertEquals("Acoustic Pop", text(fifth, R.id.tv_channel_playlist_title));

        fifth.performClick();
        until(() -> top(main) instanceof PlaylistFragment);
        assertEquals("Acoustic Pop", title(top(main)));

        // The first back pops the playlist screen and the second pops the channel, which leaves
        // content_layout empty.
        main.onBackPressed();
        main.onBackPressed();
        until(() -> top(main) == null);
        // The second card of the first block opens its own playlist.
        grid(discovery, 0).getChildAt(1).performClick();
        until(() -> top(main) instanceof PlaylistFragment);
        assertEquals("Pop Workout", title(top(main)));
    }

    @Test
    public void radioListsPlaylistsOnePerRowAndTapOpensYouTubePlaylist() throws Exception {
        final MainActivity main = start(TestApp.startServer());
        final RadioFragment radio = page(main, RadioFragment.class);
        until(() -> grid(radio, 0) != null && grid(radio, 0).getChildCount() > 0);
        assertEquals("Chill Radio", text(block(radio, 0), R.id.block_title));
        RecyclerView list = grid(radio, 0);
        assertEquals(4, list.getAdapter().getItemCount());
        // Radio shows one playlist per row, where Discovery uses a span count of 2.
        assertEquals(1, ((GridLayoutManager) list.getLayoutManager()).getSpanCount());
        String title = text(list.getChildAt(0), R.id.playlist_title);
        assertTrue(title.startsWith("Mix - "));

        list.getChildAt(0).performClick();
        until(() -> top(main) instanceof PlaylistYTFragment);
        PlaylistYTFragment yt = (PlaylistYTFragment) top(main);
        // A Radio card opens PlaylistYTFragment with itemType TYPE_DISCOVERY, and its toolbar
        // reuses the card's title.
        assertEquals(PlaylistAdapter.TYPE_DISCOVERY, yt.getArguments().getInt("itemType"));
        assertEquals(title, title(yt));
    }
}
