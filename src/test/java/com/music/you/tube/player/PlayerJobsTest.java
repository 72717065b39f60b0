package com.music.you.tube.player;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.PopupMenu;
import android.widget.SeekBar;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.m.mixbox.tunes.R;
import com.music.you.tube.TestApp;
import com.music.you.tube.activity.MusicActivity;
import com.music.you.tube.event.VideoListPage;
import com.music.you.tube.event.VideoWrapper;
import com.music.you.tube.floatview.FloatViewManager;
import com.music.you.tube.floatview.FloatingMode;
import com.music.you.tube.floatview.PlayerControlView;
import com.music.you.tube.greendao.entity.YouTubePlaylist;
import com.music.you.tube.greendao.entity.YouTubeVideo;
import com.music.you.tube.greendao.operator.YoutubeVideoOperator;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static com.music.you.tube.player.Player.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = Player.PageShadow.class)
public class PlayerJobsTest {
    private static MusicActivity openList(ArrayList<YouTubeVideo> list, int position, String playlistId) {
        YouTubePlaylist playlist = new YouTubePlaylist();
        playlist.setId(playlistId);
        return open(new VideoListPage(list, position, playlist));
    }

    private static View row(MusicActivity activity, int position) {
        RecyclerView queue = activity.findViewById(R.id.playing_list);
        return queue.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void playsAList() throws Exception {
        launch(true);
        String id = playlistId();
        ArrayList<YouTubeVideo> list = videos(id, 0, 5);
        list.get(2).setFavorite(true);
        MusicActivity activity = openList(list, 2, id);

        YouTubeVideo playing = list.get(2);
        assertEquals(2, service().getCurrentIndex());
        assertTrue(shadowOf(service().getPlayerView()).getLastLoadDataWithBaseURL().data.contains('"' + playing.getId() + '"'));
        assertNotNull(YoutubeVideoOperator.getInstance().loadById(playing.getId()).getHistoryTime());
        assertEquals(playing.getTitle(), ((TextView) activity.findViewById(R.id.playing_title)).getText());
        assertEquals(playing.getViewCount(), ((TextView) activity.findViewById(R.id.playing_author)).getText());
        assertTrue(((CheckBox) activity.findViewById(R.id.playing_favorite)).isChecked());
        RecyclerView queue = activity.findViewById(R.id.playing_list);
        System.out.println("items " + queue.getAdapter().getItemCount() + " children " + queue.getChildCount());
        assertEquals(View.VISIBLE, row(activity, 2).findViewById(R.id.video_thumbnail_selected).getVisibility());
        assertEquals(View.INVISIBLE, row(activity, 1).findViewById(R.id.video_thumbnail_selected).getVisibility());
        assertEquals(list.get(1).getTitle(), ((TextView) row(activity, 1).findViewById(R.id.tv_video_playlist_title)).getText());
    }

    @Test
    public void playsOneVideo() throws Exception {
        launch(true);
        ArrayList<YouTubeVideo> list = videos(playlistId(), 0, 1);
        MusicActivity activity = open(new VideoWrapper(list.get(0)));
        assertEquals(1, service().getPlaylist().size());
        assertEquals(0, service().getCurrentIndex());
        assertEquals(list.get(0).getTitle(), ((TextView) activity.findViewById(R.id.playing_title)).getText());
        // While the window shows, the video replaces the queue.
        assertTrue(FloatViewManager.isShowing());
        EventBus().post(new VideoWrapper(list.get(1)));
        idle();
        assertEquals(1, service().getPlaylist().size());
        assertEquals(list.get(1), PlayService.getCurrentVideo());
        assertEquals(list.get(1).getTitle(), ((TextView) activity.findViewById(R.id.playing_title)).getText());
    }

    private static org.greenrobot.eventbus.EventBus EventBus() {
        return org.greenrobot.eventbus.EventBus.getDefault();
    }

    @Test
    public void controls() throws Exception {
        launch(true);
        ArrayList<YouTubeVideo> list = videos(playlistId(), 0, 4);
        MusicActivity activity = openList(list, 0, "");
        PlayerControlView controls = FloatViewManager.getControlView();
        page("onReady");
        assertEquals("player.playVideo()", lastScript());
        page("onStateChange", 1);
        assertEquals(R.mipmap.ic_pause_white, icon(controls.getControl_btn_play_pause()));
        controls.getControl_btn_play_pause().performClick();
        assertEquals("player.pauseVideo()", lastScript());
        page("onStateChange", 2);
        assertEquals(R.mipmap.ic_play_white, icon(controls.getControl_btn_play_pause()));
        controls.getControl_btn_play_pause().performClick();
        assertEquals("player.playVideo()", lastScript());
        page("onStateChange", 1);

        page("onTime", 42.5, 215.7);
        SeekBar seekBar = controls.getControl_seek_bar();
        assertEquals(215, seekBar.getMax());
        assertEquals(42, seekBar.getProgress());
        assertEquals("3:35", controls.getControl_total_duration().getText());
        assertEquals("0:42", controls.getControl_current_duration().getText());
        seekBar.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(40, View.MeasureSpec.EXACTLY));
        seekBar.layout(0, 0, 1000, 40);
        long now = SystemClock.uptimeMillis();
        seekBar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 500, 20, 0));
        seekBar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 500, 20, 0));
        System.out.println("seek " + seekBar.getProgress() + " " + lastScript());
        assertEquals("player.seekTo(" + (double) seekBar.getProgress() + ", true)", lastScript());

        // Quality: the levels the page reports, reloaded at the current position.
        page("onQualityLevels", "hd720,medium,auto");
        controls.getControl_quality().performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        assertEquals(3, menu.getMenu().size());
        assertEquals("720p", menu.getMenu().getItem(0).getTitle());
        assertEquals("360p", menu.getMenu().getItem(1).getTitle());
        assertEquals("Auto", menu.getMenu().getItem(2).getTitle());
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().getItem(0));
        idle();
        System.out.println(Player.PageShadow.scripts);
        assertTrue(Player.PageShadow.scripts.contains("loadVideoAt(\"" + list.get(0).getId() + "\", 42.5, \"hd720\")"));
        assertEquals("720p", controls.getControl_quality().getText());

        // Loop mode wraps both ways; the mode buttons cycle the modes and their icons.
        controls.getControl_btn_skip_previous().performClick();
        assertEquals(list.size() - 1, service().getCurrentIndex());
        controls.getControl_btn_skip_next().performClick();
        assertEquals(0, service().getCurrentIndex());
        assertEquals(R.mipmap.ic_play_mode_loop, icon(controls.getControl_btn_queue_mode()));
        controls.getControl_btn_random().performClick();
        idle();
        assertEquals(R.mipmap.ic_play_mode_random, icon(controls.getControl_btn_random()));
        assertEquals(R.mipmap.ic_play_mode_loop_white, icon(controls.getControl_btn_queue_mode()));
        controls.getControl_btn_queue_mode().performClick();
        controls.getControl_btn_queue_mode().performClick();
        idle();
        assertEquals(PlayModeEnum.ONE.getValue(), com.music.you.tube.util.AppPreferences.getPlayMode());
        assertEquals(R.mipmap.ic_play_mode_random_white, icon(controls.getControl_btn_random()));
        assertEquals(R.mipmap.ic_play_mode_single, icon(controls.getControl_btn_queue_mode()));
        controls.getControl_btn_skip_next().performClick();
        assertEquals(0, service().getCurrentIndex());
        controls.getControl_btn_queue_mode().performClick();
        controls.getControl_btn_queue_mode().performClick();
        idle();
        // A completed video plays the next.
        page("onStateChange", 0);
        assertEquals(1, service().getCurrentIndex());
        assertEquals(list.get(1).getTitle(), ((TextView) activity.findViewById(R.id.playing_title)).getText());
    }

    @Test
    public void loadsMore() throws Exception {
        launch(true);
        String id = playlistId();
        ArrayList<YouTubeVideo> list = videos(id, 10, 10);
        list.addAll(videos(id, 0, 9));
        int total = list.size();
        MusicActivity activity = openList(list, 0, id);
        RecyclerView queue = activity.findViewById(R.id.playing_list);
        queue.smoothScrollToPosition(queue.getAdapter().getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        TestApp.waitFor(() -> service().getPlaylist().size() > total);
        System.out.println("queue " + service().getPlaylist().size() + " items " + queue.getAdapter().getItemCount());
    }

    @Test
    public void failedPlay() throws Exception {
        launch(true);
        ArrayList<YouTubeVideo> list = videos(playlistId(), 0, 2);
        open(new VideoWrapper(list.get(0)));
        PlayerControlView controls = FloatViewManager.getControlView();
        page("onError", "150");
        assertEquals("Load Video Error", ShadowToast.getTextOfLatestToast());
        assertEquals(R.mipmap.ic_play_white, icon(controls.getControl_btn_play_pause()));
        assertEquals("--:--", controls.getControl_total_duration().getText());
        TestApp.waitFor(() -> get("api/video_play_fail").getJSONArray("items").toString().contains(list.get(0).getId()));
        JSONArray reports = get("api/video_play_fail").getJSONArray("items");
        System.out.println(reports);
        // A longer queue skips to the next video.
        EventBus().post(new VideoListPage(list, 0, null));
        music.newIntent(shadowOf(main).getNextStartedActivity());
        idle();
        assertEquals(0, service().getCurrentIndex());
        page("onError", "100");
        assertEquals(1, service().getCurrentIndex());
    }

    @Test
    public void favouriteAddToPlaylistAndArtist() throws Exception {
        launch(true);
        ArrayList<YouTubeVideo> list = videos(playlistId(), 0, 1);
        YouTubeVideo unknown = new YouTubeVideo();
        unknown.setId("nosuchvideo");
        unknown.setTitle("Unknown");
        list.add(1, unknown);
        MusicActivity activity = openList(list, 0, "");
        View artist = activity.findViewById(R.id.artist);
        TestApp.waitFor(() -> artist.getVisibility() == View.VISIBLE);
        CheckBox favorite = activity.findViewById(R.id.playing_favorite);
        favorite.performClick();
        idle();
        assertTrue(favorite.isChecked());
        assertTrue(YoutubeVideoOperator.getInstance().isFavorite(list.get(0).getId()));
        activity.findViewById(R.id.add_toPLayList).performClick();
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        System.out.println("dialog " + ((MaterialDialog) dialog).getTitleView().getText());
        dialog.dismiss();
        FloatViewManager.getControlView().getControl_btn_skip_next().performClick();
        assertEquals(View.GONE, artist.getVisibility());
        Thread.sleep(1000);
        idle();
        assertEquals(View.GONE, artist.getVisibility());
        FloatViewManager.getControlView().getControl_btn_skip_next().performClick();
        TestApp.waitFor(() -> artist.getVisibility() == View.VISIBLE);
    }

    private static void touch(View window, WindowManager.LayoutParams params, int action, int rawX, int rawY) {
        MotionEvent event = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, rawX, rawY, 0);
        event.offsetLocation(-params.x, -params.y);
        window.dispatchTouchEvent(event);
        idle();
    }

    @Test
    public void floatingWindow() throws Exception {
        launch(true);
        openList(videos(playlistId(), 0, 2), 0, "");
        WindowManager manager = (WindowManager) app().getSystemService(android.content.Context.WINDOW_SERVICE);
        List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(manager)).getViews();
        System.out.println("windows " + windows);
        assertEquals(FloatingMode.PLAYER, FloatViewManager.getMode());
        View window = windows.get(windows.size() - 1);
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) window.getLayoutParams();
        assertEquals(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, params.type);
        music.get().onBackPressed();
        idle();
        assertEquals(FloatingMode.SMALLWIN, FloatViewManager.getMode());
        System.out.println("small " + params.x + "," + params.y + " " + params.width + "x" + params.height + " w " + window.getWidth());
        int x = params.x, y = params.y;
        touch(window, params, MotionEvent.ACTION_DOWN, x + 10, y + 10);
        touch(window, params, MotionEvent.ACTION_MOVE, x - 90, y + 10);
        System.out.println("moved " + params.x + "," + params.y);
        assertEquals(x - 100, params.x);
        touch(window, params, MotionEvent.ACTION_MOVE, 5, y + 10);
        touch(window, params, MotionEvent.ACTION_UP, 5, y + 10);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        System.out.println("snapped " + params.x + "," + params.y);
        // tap
        touch(window, params, MotionEvent.ACTION_DOWN, params.x + params.width - 5, params.y + 10);
        touch(window, params, MotionEvent.ACTION_UP, params.x + params.width - 5, params.y + 10);
        Intent opened = shadowOf(app()).getNextStartedActivity();
        System.out.println("opened " + opened);
        assertEquals(MusicActivity.class.getName(), opened.getComponent().getClassName());
        // drop on the remove target
        int sw = manager.getDefaultDisplay().getWidth(), sh = manager.getDefaultDisplay().getHeight();
        touch(window, params, MotionEvent.ACTION_DOWN, params.x + params.width - 5, params.y + 10);
        touch(window, params, MotionEvent.ACTION_MOVE, sw / 2, sh);
        touch(window, params, MotionEvent.ACTION_MOVE, sw / 2 + 1, sh);
        touch(window, params, MotionEvent.ACTION_UP, sw / 2 + 1, sh);
        assertFalse(FloatViewManager.isShowing());
        System.out.println("windows " + windows);
    }

    @Test
    public void mobileData() throws Exception {
        launch(false);
        openList(videos(playlistId(), 0, 2), 1, "");
        assertEquals(-1, service().getCurrentIndex());
        assertNull(shadowOf(service().getPlayerView()).getLastLoadDataWithBaseURL());
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app()).getBoolean(app().getString(R.string.preference_key_is_use_mobile_data), false));
        assertEquals(1, service().playIndex(1));
    }
}
