package com.music.you.tube.player;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.view.*;
import android.widget.*;

import com.afollestad.materialdialogs.*;
import com.m.mixbox.tunes.R;
import com.music.you.tube.TestApp;
import com.music.you.tube.activity.MusicActivity;
import com.music.you.tube.event.PlayVideoRequestEvent;
import com.music.you.tube.floatview.*;
import com.music.you.tube.greendao.entity.YouTubeVideo;
import com.music.you.tube.greendao.operator.YoutubeVideoOperator;
import com.music.you.tube.loader.*;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.*;

import java.time.Duration;
import java.util.*;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the player end to end against the server data: playing lists and single videos, the
 * floating controls, loading more of a queue, failed plays, favourites and artist lookup, dragging
 * and closing the floating window, and the mobile data prompt. Tests act as the web page by
 * calling its JavaScript interface through page, and read the app's commands back as recorded
 * scripts. The control view and the window come from FloatViewManager, which switches between the
 * big player window and the small one as MusicActivity resumes and pauses. Queue rows are read
 * from the playing_list RecyclerView of the open player.
 */
public class PlayerJobsTest extends Player {
    private static CharSequence text(MusicActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText();
    }

    private static View row(MusicActivity activity, int position, int id) {
        RecyclerView queue = activity.findViewById(R.id.playing_list);
        // Only rows that are laid out have a holder, so a position off screen makes this throw.
        return queue.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    @Test
    public void playsAList() throws Exception {
        launch(true);
        String id = playlistId();
        ArrayList<YouTubeVideo> list = videos(id, 0, 5);
        YouTubeVideo playing = list.get(2);
        // The favourite flag set on the video before playing is what ticks the favourite box.
        playing.setFavorite(true);
        MusicActivity activity = play(list, 2, id);
        assertEquals(2, service().getCurrentIndex());
        // The player page is loaded as HTML data that holds the video id in quotes.
        assertTrue(shadowOf(service().getPlayerView()).getLastLoadDataWithBaseURL().data.contains('"' + playing.getId() + '"'));
        // Playing a video writes its history time to the store.
        assertNotNull(YoutubeVideoOperator.getInstance().loadById(playing.getId()).getHistoryTime());
        assertEquals(playing.getTitle(), text(activity, R.id.playing_title));
        // The author line shows the video's view count text.
        assertEquals(playing.getViewCount(), text(activity, R.id.playing_author));
        assertTrue(((CheckBox) activity.findViewById(R.id.playing_favorite)).isChecked());
        // Only the current row, index 2, shows the selected mark.
        assertEquals(View.VISIBLE, row(activity, 2, R.id.video_thumbnail_selected).getVisibility());
        assertEquals(View.INVISIBLE, row(activity, 1, R.id.video_thumbnail_selected).getVisibility());
        // On each width the PLAYER window ends where the player area ends, above the title row.
        for (String width : new String[]{"w320dp", "w360dp", "w400dp"}) {
            RuntimeEnvironment.setQualifiers(width);
            // Recreating after each qualifier change lays the screen out again at that width.
            activity = music.recreate().get();
            idle();
            View window = FloatViewManager.getControlView().getRootView();
            WindowManager.LayoutParams params = (WindowManager.LayoutParams) window.getLayoutParams();
            int[] area = new int[2], title = new int[2];
            View container = activity.findViewById(R.id.ll_player_container);
            container.getLocationOnScreen(area);
            activity.findViewById(R.id.playing_title).getLocationOnScreen(title);
            // The window's bottom edge, y plus height, equals the on-screen bottom of the player
            // area.
            assertEquals(area[1] + container.getHeight(), params.y + params.height);
            assertTrue(title[1] >= params.y + params.height);
        }
    }

    @Test
    public void playsOneVideo() throws Exception {
        launch(true);
        // The range 0 to 1 yields at least the two videos that get(1) and subList(0, 2) read
        // below.
        ArrayList<YouTubeVideo> list = videos(playlistId(), 0, 1);
        MusicActivity activity = open(new PlayVideoRequestEvent(list.get(0)));
        // A single video request makes a queue holding only that video.
        assertEquals(list.subList(0, 1), service().getPlaylist());
        // Nothing to load after one video: no footer row.
        assertEquals(1, ((RecyclerView) activity.findViewById(R.id.playing_list)).getAdapter().getItemCount());
        // While the window shows, MainActivity hands the video to the open player.
        EventBus.getDefault().post(new PlayVideoRequestEvent(list.get(1)));
        idle();
        assertEquals(list.subList(1, 2), service().getPlaylist());
        assertEquals(list.get(1).getTitle(), text(activity, R.id.playing_title));
        // A new intent with one video puts it first, plays it and shows the new queue.
        music.newIntent(new Intent().putExtra("video", list.get(0)));
        idle();
        // The queue is now video 0 followed by video 1.
        assertEquals(list.subList(0, 2), service().getPlaylist());
        assertEquals(2, ((RecyclerView) activity.findViewById(R.id.playing_list)).getAdapter().getItemCount());
        // Opened anew while the service holds that queue, the player appends the video and plays it.
        music.pause().stop().destroy();
        music = Robolectric.buildActivity(MusicActivity.class, new Intent(main, MusicActivity.class).putExtra("video", list.get(1))).setup();
        idle();
        // The queue held video 0 and video 1. Opened with video 1, the player appends it at index
        // 2 and plays that entry.
        assertEquals(2, service().getCurrentIndex());
        assertEquals(list.get(1).getTitle(), text(music.get(), R.id.playing_title));
    }

    @Test
    public void openedWithoutVideos() throws Exception {
        launch(true);
        music = Robolectric.buildActivity(MusicActivity.class, new Intent(main, MusicActivity.class)).setup();
        idle();
        // Nothing has played: adding to a playlist offers nothing, and leaving the screen is safe.
        music.get().findViewById(R.id.add_toPLayList).performClick();
        idle();
        // No dialog at all means the button did nothing.
        assertNull(ShadowDialog.getLatestDialog());
        music.pause().stop().destroy();
        // Opened without extras while the service plays, it shows the next video.
        ArrayList<YouTubeVideo> list = videos(playlistId(), 0, 1);
        // The service now holds the list and plays index 0 before the player opens.
        service().replaceVideos(list, 0);
        music = Robolectric.buildActivity(MusicActivity.class, new Intent(main, MusicActivity.class)).setup();
        idle();
        // The open player follows the service's change to index 1.
        service().playIndex(1);
        idle();
        assertEquals(list.get(1).getTitle(), text(music.get(), R.id.playing_title));
    }

    @Test
    public void controls() throws Exception {
        launch(true);
        ArrayList<YouTubeVideo> list = videos(playlistId(), 0, 3);
        MusicActivity activity = play(list, 0, "");
        PlayerControlView c = FloatViewManager.getControlView();
        // State 1 from the page shows the pause icon, and state 2 shows the play icon.
        page("onStateChange", 1);
        assertEquals(R.mipmap.ic_pause_white, icon(c.getBtnPlayPause()));
        c.getBtnPlayPause().performClick();
        // A tap on pause sends pauseVideo to the page. The icon does not change until the page
        // reports its state.
        assertEquals("player.pauseVideo()", lastScript());
        page("onStateChange", 2);
        assertEquals(R.mipmap.ic_play_white, icon(c.getBtnPlayPause()));
        page("onStateChange", 1);

        // Times are in seconds. A total of 215.7 gives a bar max of 215, shown as 3:35, and a
        // current time of 42.5 gives progress 42, shown as 0:42.
        page("onTime", 42.5, 215.7);
        SeekBar seekBar = c.getSeekBar();
        assertEquals(215, seekBar.getMax());
        assertEquals(42, seekBar.getProgress());
        assertEquals("3:35 0:42", c.getTotalDuration().getText() + " " + c.getCurrentDuration().getText());
        // The bar is laid out 1000 pixels wide, so a touch at x 500 lands halfway. Half of 215
        // rounds to 108, which is sent as the seek.
        seekBar.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), 40);
        seekBar.layout(0, 0, 1000, 40);
        long now = SystemClock.uptimeMillis();
        seekBar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 500, 20, 0));
        seekBar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 500, 20, 0));
        assertEquals("player.seekTo(108.0, true)", lastScript());

        page("onQualityLevels", "hd720,medium,auto");
        c.getQuality().performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        assertEquals("720p 360p Auto", menu.getMenu().getItem(0).getTitle() + " " + menu.getMenu().getItem(1).getTitle()
                + " " + menu.getMenu().getItem(2).getTitle());
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().getItem(0));
        idle();
        // Choosing 720p reloads the current video at the last reported time, 42.5, asking for
        // hd720.
        assertTrue(PageShadow.scripts.contains("loadVideoAt(\"" + list.get(0).getId() + "\", 42.5, \"hd720\")"));
        assertEquals("720p", c.getQuality().getText());

        // Loop wraps both ways; the mode buttons cycle the modes and their icons.
        c.getBtnSkipPrevious().performClick();
        // Loop mode wraps back from index 0 to the last index, and next wraps from there to 0.
        assertEquals(list.size() - 1, service().getCurrentIndex());
        c.getBtnSkipNext().performClick();
        assertEquals(0, service().getCurrentIndex());
        assertEquals(R.mipmap.ic_play_mode_loop, icon(c.getBtnQueueMode()));
        // Random toggles its own icon, separate from the queue mode button.
        c.getBtnRandom().performClick();
        idle();
        assertEquals(R.mipmap.ic_play_mode_random, icon(c.getBtnRandom()));
        c.getBtnQueueMode().performClick();
        c.getBtnQueueMode().performClick();
        idle();
        // Two taps from loop reach single mode, where next stays on index 0.
        assertEquals(R.mipmap.ic_play_mode_single, icon(c.getBtnQueueMode()));
        c.getBtnSkipNext().performClick();
        assertEquals(0, service().getCurrentIndex());
        // A completed video plays the next.
        c.getBtnQueueMode().performClick();
        // After one more mode change, state 0 from the page ends the video. The next video, index
        // 1, plays and its title shows.
        page("onStateChange", 0);
        assertEquals(1, service().getCurrentIndex());
        assertEquals(list.get(1).getTitle(), text(activity, R.id.playing_title));
    }

    /** Scrolls the queue to its end; returns the queue once videos were appended. */
    private static List<YouTubeVideo> loadMore(ArrayList<YouTubeVideo> list, String playlistId) throws Exception {
        RecyclerView queue = play(list, 0, playlistId).findViewById(R.id.playing_list);
        // Scrolling to position list.size(), the footer after the last video, starts loading
        // further videos.
        queue.smoothScrollToPosition(list.size());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        List<YouTubeVideo> queued = service().getPlaylist();
        // Loading finishes asynchronously, so the test polls until the queue grows past the
        // starting list.
        TestApp.waitFor(() -> queued.size() > list.size());
        // No video is queued twice, even when the loaded range repeats one that is already queued.
        assertEquals(queued.size(), new HashSet<>(queued).size());
        // The adapter has one row more than the queue, for the footer.
        assertEquals(queued.size() + 1, queue.getAdapter().getItemCount());
        return queued;
    }

    @Test
    public void loadsMore() throws Exception {
        launch(true);
        String id = playlistId();
        // 1001: the next range of the backend playlist, whose first video is queued already.
        ArrayList<YouTubeVideo> list = videos(id, 10, 10);
        // Video 10 first, then videos 0 to 9: 11 videos, which loading grows to 60.
        list.addAll(videos(id, 0, 9));
        assertEquals(60, loadMore(list, id).size());
        // 1002: the next page (49 videos) of the YouTube playlist.
        ArrayList<YouTubeVideo> page = new ArrayList<>(new NextPageLoader(app(), id, "").loadInBackground());
        // Moves the page's last video to the front before playing.
        page.add(0, page.remove(page.size() - 1));
        assertEquals(60, loadMore(page, id).size());
        // 1003: the mix of the last video.
        String seed = list.get(0).getId();
        ArrayList<YouTubeVideo> mix = new ArrayList<>(new RelatedVideosLoader(app(), "RD" + seed, seed).loadInBackground());
        List<YouTubeVideo> queued = loadMore(mix, "RD" + seed);
        // The queue gains the videos related to the mix's last video.
        assertTrue(queued.containsAll(new RelatedVideosLoader(app(), "", mix.get(mix.size() - 1).getId()).loadInBackground()));
    }

    @Test
    public void failedPlay() throws Exception {
        launch(true);
        ArrayList<YouTubeVideo> list = videos(playlistId(), 0, 2);
        open(new PlayVideoRequestEvent(list.get(0)));
        PlayerControlView c = FloatViewManager.getControlView();
        page("onError", "150");
        // A page error shows a toast, the play icon and an unknown total time.
        assertEquals("Load Video Error", ShadowToast.getTextOfLatestToast());
        assertEquals(R.mipmap.ic_play_white, icon(c.getBtnPlayPause()));
        assertEquals("--:--", c.getTotalDuration().getText());
        String report = "{\"video_id\":\"" + list.get(0).getId() + "\",\"reason\":\"150\"}";
        // The failure, with the video id and reason, is posted to the server. The test polls the
        // server's list until it appears.
        TestApp.waitFor(() -> get("api/video_play_fail").getJSONArray("items").toString().contains(report));
        // A longer queue skips to the next video.
        play(list, 0, "");
        // Played as a two video queue, an error moves on to index 1.
        page("onError", "100");
        assertEquals(1, service().getCurrentIndex());
    }

    @Test
    public void favouriteAddToPlaylistAndArtist() throws Exception {
        launch(true);
        ArrayList<YouTubeVideo> list = videos(playlistId(), 0, 1);
        // The second entry has an id the backend does not know, used for the artist check below.
        list.add(1, new YouTubeVideo("nosuchvideo", "Unknown", "", "", ""));
        MusicActivity activity = play(list, 0, "");
        View artist = activity.findViewById(R.id.artist);
        PlayerControlView c = FloatViewManager.getControlView();
        // The artist row appears once the lookup for the first video returns.
        TestApp.waitFor(() -> artist.getVisibility() == View.VISIBLE);
        CheckBox favorite = activity.findViewById(R.id.playing_favorite);
        favorite.performClick();
        idle();
        assertTrue(favorite.isChecked());
        assertTrue(YoutubeVideoOperator.getInstance().isFavorite(list.get(0).getId()));
        activity.findViewById(R.id.add_toPLayList).performClick();
        idle();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.mm_add_to_playlist), dialog.getTitleView().getText());
        dialog.dismiss();
        // The backend knows no artist of the next video.
        c.getBtnSkipNext().performClick();
        // A real sleep lets the background lookup for the unknown video finish before the looper
        // delivers its result.
        Thread.sleep(1000);
        idle();
        assertEquals(View.GONE, artist.getVisibility());
        // Next wraps back to the first video, whose artist shows again.
        c.getBtnSkipNext().performClick();
        TestApp.waitFor(() -> artist.getVisibility() == View.VISIBLE);
    }

    private static void touch(View window, int action, int x, int y) {
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) window.getLayoutParams();
        MotionEvent event = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, y, 0);
        // Events are built in screen coordinates and shifted by the window's position into window
        // coordinates. With the window at x 120, a screen x of 130 arrives as 10.
        event.offsetLocation(-params.x, -params.y);
        window.dispatchTouchEvent(event);
        idle();
    }

    @Test
    public void floatingWindow() throws Exception {
        launch(true);
        play(videos(playlistId(), 0, 2), 0, "");
        WindowManager manager = (WindowManager) app().getSystemService(android.content.Context.WINDOW_SERVICE);
        ShadowWindowManagerImpl windows = Shadow.extract(manager);
        // The most recently added window is the floating player.
        View window = windows.getViews().get(windows.getViews().size() - 1);
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) window.getLayoutParams();
        assertEquals(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, params.type);
        assertEquals(FloatingMode.PLAYER, FloatViewManager.getMode());
        music.pause();
        // Pausing the player switches to the small window, placed at x 120.
        assertEquals(FloatingMode.SMALLWIN, FloatViewManager.getMode());
        assertEquals(120, params.x);
        // Dragged 100 to the left, then past the left edge: it snaps to the edge, a quarter of
        // its height left on screen.
        touch(window, MotionEvent.ACTION_DOWN, 130, 510);
        touch(window, MotionEvent.ACTION_MOVE, 30, 510);
        // A move from 130 to 30 shifts the window 100 to the left, from 120 to 20.
        assertEquals(20, params.x);
        touch(window, MotionEvent.ACTION_MOVE, 5, 510);
        touch(window, MotionEvent.ACTION_UP, 5, 510);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // After the snap the window's x is minus its width plus a quarter of its height, so only
        // that quarter shows on screen.
        assertEquals(-(params.width - params.height / 4), params.x);
        // A tap brings the one player back (single instance) in the big window.
        touch(window, MotionEvent.ACTION_DOWN, 20, 500);
        touch(window, MotionEvent.ACTION_UP, 20, 500);
        Intent opened = shadowOf((Application) app()).getNextStartedActivity();
        // The started intent targets an activity declared single instance, so calling newIntent on
        // the existing controller matches what happens on a device.
        assertEquals(ActivityInfo.LAUNCH_SINGLE_INSTANCE, app().getPackageManager().getActivityInfo(opened.getComponent(), 0).launchMode);
        music.newIntent(opened).resume();
        assertEquals(FloatingMode.PLAYER, FloatViewManager.getMode());
        music.pause();
        // Dropped on the remove target at the bottom, it closes.
        int width = manager.getDefaultDisplay().getWidth(), height = manager.getDefaultDisplay().getHeight();
        touch(window, MotionEvent.ACTION_DOWN, 20, 500);
        // Dragged to the bottom centre of the display, over the remove target.
        touch(window, MotionEvent.ACTION_MOVE, width / 2, height);
        touch(window, MotionEvent.ACTION_UP, width / 2, height);
        assertFalse(FloatViewManager.isShowing());
        // Closing also removes the view from the window manager.
        assertFalse(windows.getViews().contains(window));
        // Shown again, then dropped covering the whole target, it closes too.
        music.resume().pause();
        // Resume and pause show a new small window, which is read again here.
        window = windows.getViews().get(windows.getViews().size() - 1);
        params = (WindowManager.LayoutParams) window.getLayoutParams();
        touch(window, MotionEvent.ACTION_DOWN, params.x + 10, params.y + 10);
        // The finger keeps its 10 pixel offset, so the window's left edge lands at the display
        // centre minus half its width, centring the window over the target.
        touch(window, MotionEvent.ACTION_MOVE, width / 2 - params.width / 2 + 10, height);
        touch(window, MotionEvent.ACTION_UP, width / 2 - params.width / 2 + 10, height);
        assertFalse(FloatViewManager.isShowing());
    }

    @Test
    public void mobileData() throws Exception {
        launch(false);
        play(videos(playlistId(), 0, 2), 1, "");
        // On mobile data nothing plays: the index stays -1 and no page is loaded.
        assertEquals(-1, service().getCurrentIndex());
        assertNull(shadowOf(service().getPlayerView()).getLastLoadDataWithBaseURL());
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        // The dialog's positive button stores the mobile data preference as true.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app()).getBoolean(app().getString(R.string.preference_key_is_use_mobile_data), false));
        // After that, asking for index 1 plays it.
        assertEquals(1, service().playIndex(1));
    }
}
