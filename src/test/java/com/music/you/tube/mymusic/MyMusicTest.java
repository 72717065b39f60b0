/*
 * Exercises the My music tab and the screens it opens: recent history, favourites, user playlists,
 * sharing and the store prompt, plus the video store queries behind them. Each UI test launches
 * the app, selects the tab and works through real views, popup menus and material dialogs,
 * draining the main looper after each step. Rows are read from RecyclerViews after a forced
 * measure and layout, so that their view holders exist. Videos come from videos(n), whose ids,
 * titles and thumbnail addresses follow the index. History is built by play(n) through the player
 * service.
 */
package com.music.you.tube.mymusic;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.CheckBox;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.m.mixbox.tunes.R;
import com.music.you.tube.TestApp;
import com.music.you.tube.activity.MainActivity;
import com.music.you.tube.activity.MusicActivity;
import com.music.you.tube.event.PlayerScreenPausedEvent;
import com.music.you.tube.event.PlaylistChangeEvent;
import com.music.you.tube.fragment.MyMusicFragment;
import com.music.you.tube.fragment.RecentPlaylistFragment;
import com.music.you.tube.fragment.UserListFragment;
import com.music.you.tube.greendao.entity.YouTubePlaylist;
import com.music.you.tube.greendao.entity.YouTubeVideo;
import com.music.you.tube.greendao.operator.PlayListVideoOperator;
import com.music.you.tube.greendao.operator.YoutubePlayListOperator;
import com.music.you.tube.greendao.operator.YoutubeVideoOperator;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowPopupMenu;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static android.view.View.MeasureSpec.EXACTLY;
import static android.view.View.MeasureSpec.makeMeasureSpec;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyMusicTest {
    /**
     * Holds the launched activity, which top and played read.
     */
    private MainActivity main;

    /** Launches the app and opens the My music tab; returns the tab's view. */
    private View openMyMusic() throws Exception {
        // Allows mobile data before launch, so play(n) is not held back by the mobile data check.
        TestApp.allowMobileData();
        main = TestApp.launch();
        ((TabLayout) main.findViewById(R.id.tab_layout)).getTabAt(2).select();
        // Idling for zero time runs only the tasks already due, which is enough for the tab's
        // fragment to attach.
        idle(0);
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MyMusicFragment) {
                return f.getView();
            }
        }
        // Reached only when no MyMusicFragment is attached after the tab switch.
        throw new AssertionError("no My music tab");
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static View row(View parent, int listId, int i) {
        return row((RecyclerView) parent.findViewById(listId), i);
    }

    private static View row(RecyclerView list, int i) {
        // Forcing a 1000 by 3000 pixel layout makes the list bind its visible rows. Without it
        // findViewHolderForAdapterPosition finds no holder, and this line throws.
        list.measure(makeMeasureSpec(1000, EXACTLY), makeMeasureSpec(3000, EXACTLY));
        list.layout(0, 0, 1000, 3000);
        return list.findViewHolderForAdapterPosition(i).itemView;
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** The view of the screen now on top, checking its class. */
    private View top(Class<?> screen) {
        // The screen on top is the fragment now in content_layout. A fragment of the wrong class
        // fails the test at once.
        Fragment top = main.getSupportFragmentManager().findFragmentById(R.id.content_layout);
        assertEquals(screen, top.getClass());
        return top.getView();
    }

    private static List<YouTubeVideo> videos(int n) {
        List<YouTubeVideo> list = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            // Index i gives id vi, title Song i, a thumbnail address ending in i and duration text
            // 3:0i. For example, i=2 gives v2, Song 2 and 3:02.
            list.add(new YouTubeVideo("v" + i, "Song " + i, "http://img/" + i, "3:0" + i, "10"));
        }
        return list;
    }

    /** Plays the videos one after another, as the player service does. */
    private static void play(int n) throws Exception {
        // Starts the queue at video 0, then moves to each following video in turn.
        TestApp.service.get().replaceVideos(videos(n), 0);
        for (int i = 1; i < n; i++) {
            // A short sleep gives each video a later history time than the one before, so the
            // newest video played is Song n-1.
            Thread.sleep(3);
            TestApp.service.get().playIndex(i);
        }
        idle(0);
    }

    /** The titles of the videos MainActivity handed to the player, checking the start index. */
    @SuppressWarnings("unchecked")
    private List<String> played(int position) {
        // Reads the intent MainActivity started for the player. If nothing was started, this line
        // throws.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(MusicActivity.class.getName(), intent.getComponent().getClassName());
        // -1 is the fallback when the intent has no position extra, so a missing extra fails here.
        assertEquals(position, intent.getIntExtra("position", -1));
        List<String> titles = new ArrayList<>();
        for (YouTubeVideo v : (List<YouTubeVideo>) intent.getSerializableExtra("videos")) {
            titles.add(v.getTitle());
        }
        return titles;
    }

    /** Opens a row's menu and picks item i (0 add to playlist, 1 share). */
    private static void rowMenu(View row, int i) {
        // The more icon opens a PopupMenu. Its click listener is then called directly with item i,
        // as a tap on that item would call it.
        row.findViewById(R.id.iv_video_playlist_more).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().getItem(i));
        idle(0);
    }

    private static MaterialDialog dialog() {
        // Returns the latest dialog Robolectric recorded. The cast fails if that dialog is not a
        // MaterialDialog.
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void history() throws Exception {
        View view = openMyMusic();
        // With no history, the empty block is visible.
        assertEquals(View.VISIBLE, view.findViewById(R.id.block_nodata).getVisibility());
        play(3);
        assertEquals(View.GONE, view.findViewById(R.id.block_nodata).getVisibility());
        RecyclerView preview = view.findViewById(R.id.block_recyclerview);
        // After three plays the preview holds two entries, newest first: Song 2, then Song 1.
        assertEquals(2, preview.getAdapter().getItemCount());
        assertEquals("Song 2", text(row(preview, 0), R.id.tv_video_playlist_title));
        assertEquals("Song 1", text(row(preview, 1), R.id.tv_video_playlist_title));

        view.findViewById(R.id.block_more).performClick();
        idle(0);
        View list = top(RecentPlaylistFragment.class);
        assertEquals(main.getString(R.string.recent), ((Toolbar) list.findViewById(R.id.toolbar)).getTitle());
        // The full recent list holds all three plays.
        assertEquals(3, ((RecyclerView) list.findViewById(R.id.recycler_playlist_content)).getAdapter().getItemCount());
        // Only the row of the video now playing, Song 2 at the top, shows the selected mark.
        assertEquals(View.VISIBLE, row(list, R.id.recycler_playlist_content, 0).findViewById(R.id.video_thumbnail_selected).getVisibility());
        assertEquals(View.INVISIBLE, row(list, R.id.recycler_playlist_content, 2).findViewById(R.id.video_thumbnail_selected).getVisibility());
        row(list, R.id.recycler_playlist_content, 2).performClick();
        idle(0);
        // Tapping a recent row hands the player only that video, at position 0.
        assertEquals(Collections.singletonList("Song 0"), played(0));

        // Opened in turn before either shows, each list keeps its own mode.
        view.findViewById(R.id.block_more).performClick();
        // Both clicks happen before any idle, so both fragments are added in the same pass.
        view.findViewById(R.id.favorite_playlist).performClick();
        idle(0);
        List<CharSequence> titles = new ArrayList<>();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof RecentPlaylistFragment) {
                titles.add(((Toolbar) f.getView().findViewById(R.id.toolbar)).getTitle());
            }
        }
        // The first recent list is the one opened earlier. The two lists added now each keep their
        // own title instead of both taking the last mode.
        assertEquals(Arrays.asList(main.getString(R.string.recent), main.getString(R.string.recent),
                main.getString(R.string.favorites)), titles);
    }

    /** The address Glide was asked to load into the view. */
    private static Object requested(View image) throws Exception {
        // Reads, through reflection, the private model field of the object set as the image's tag.
        // This depends on that tag class having such a field.
        Field model = image.getTag().getClass().getDeclaredField("model");
        model.setAccessible(true);
        return model.get(image.getTag());
    }

    @Test
    public void favourites() throws Exception {
        View view = openMyMusic();
        YouTubePlaylist mine = new YouTubePlaylist("p1", "Mine", "", true);
        // The playlist and its three videos are written straight to the store, and the change
        // event makes the tab reload them.
        YoutubePlayListOperator.getInstance().insert(mine);
        for (YouTubeVideo v : videos(3)) {
            v.setPlaylistId("p1");
            PlayListVideoOperator.getInstance().insert(v);
        }
        EventBus.getDefault().post(new PlaylistChangeEvent(mine));
        idle(0);
        row(view, R.id.block_recyclerview_playlist, 0).performClick();
        idle(0);
        View list = top(UserListFragment.class);
        row(list, R.id.recycler_playlist_content, 2).findViewById(R.id.cb_video_playlist_favorite).performClick();
        // Song 2 is ticked first and Song 0 a little later, so their favourite times differ.
        Thread.sleep(3);
        row(list, R.id.recycler_playlist_content, 0).findViewById(R.id.cb_video_playlist_favorite).performClick();
        // Moves the looper on 400 ms, so delayed work after the ticks runs before the count is
        // read.
        idle(400);
        assertEquals("2", text(view, R.id.block_title_playlist_fa_num));
        // The favourites cover is the thumbnail of the latest ticked video, Song 0.
        assertEquals("http://img/0", requested(view.findViewById(R.id.iv_channel_playlist_cover)));

        view.findViewById(R.id.favorite_playlist).performClick();
        idle(0);
        View favourites = top(RecentPlaylistFragment.class);
        assertEquals(main.getString(R.string.favorites), ((Toolbar) favourites.findViewById(R.id.toolbar)).getTitle());
        CheckBox box = row(favourites, R.id.recycler_playlist_content, 0).findViewById(R.id.cb_video_playlist_favorite);
        assertEquals(View.VISIBLE, box.getVisibility());
        assertTrue(box.isChecked());
        // Favourites list the earliest ticked first, so Song 2 comes before Song 0.
        assertEquals("Song 2", text(row(favourites, R.id.recycler_playlist_content, 0), R.id.tv_video_playlist_title));
        row(favourites, R.id.recycler_playlist_content, 1).performClick();
        // Tapping a favourite hands the player the whole list, starting at the tapped row.
        assertEquals(Arrays.asList("Song 2", "Song 0"), played(1));
        // Unticking Song 2 on the favourites screen drops the count from 2 to 1.
        box.performClick();
        idle(400);
        assertEquals("1", text(view, R.id.block_title_playlist_fa_num));
        row(favourites, R.id.recycler_playlist_content, 1).findViewById(R.id.cb_video_playlist_favorite).performClick();
        idle(400);
        // With no favourites left, the count shows empty text rather than 0.
        assertEquals("", text(view, R.id.block_title_playlist_fa_num));
    }

    @Test
    public void userPlaylists() throws Exception {
        View view = openMyMusic();
        play(2);
        // The history preview is newest first, so row 1 is Song 0. Menu item 0 adds it to a
        // playlist.
        rowMenu(row(view, R.id.block_recyclerview, 1), 0);
        // Row 0 of the picker starts a new playlist, which is named in the input dialog that
        // follows.
        row(dialog().getRecyclerView(), 0).performClick();
        idle(0);
        dialog().getInputEditText().setText("Road trip");
        dialog().getActionButton(DialogAction.POSITIVE).performClick();
        idle(0);
        rowMenu(row(view, R.id.block_recyclerview, 0), 0);
        // The picker now lists two entries, with the new playlist second.
        assertEquals(2, dialog().getItems().size());
        assertEquals("Road trip", dialog().getItems().get(1).toString());
        // Adds Song 1, row 0 of the preview, to Road trip.
        row(dialog().getRecyclerView(), 1).performClick();
        idle(0);
        View playlist = row(view, R.id.block_recyclerview_playlist, 0);
        assertEquals("Road trip", text(playlist, R.id.tv_channel_playlist_title));
        // The playlist row shows the playlist's name and its count of two videos.
        assertEquals("2", text(playlist, R.id.tv_radio_playlist_num));

        playlist.performClick();
        idle(0);
        View list = top(UserListFragment.class);
        // Rows are numbered from 1 and follow the order in which the videos were added.
        assertEquals("1.Song 0", text(row(list, R.id.recycler_playlist_content, 0), R.id.tv_video_playlist_title));
        assertEquals("2.Song 1", text(row(list, R.id.recycler_playlist_content, 1), R.id.tv_video_playlist_title));
        row(list, R.id.recycler_playlist_content, 1).performClick();
        assertEquals(Arrays.asList("Song 0", "Song 1"), played(1));
        // Going back returns to the tab, whose playlist row is used again below.
        main.onBackPressed();
        idle(0);

        playlist.findViewById(R.id.block_playlist_delete_icon).performClick();
        assertTrue(dialog().isShowing());
        // The confirm dialog deletes nothing until its positive button is pressed.
        assertEquals(1, ((RecyclerView) view.findViewById(R.id.block_recyclerview_playlist)).getAdapter().getItemCount());
        dialog().getActionButton(DialogAction.POSITIVE).performClick();
        idle(0);
        assertEquals(0, ((RecyclerView) view.findViewById(R.id.block_recyclerview_playlist)).getAdapter().getItemCount());
        // Deleting removes the playlist from the store as well as from the list.
        assertTrue(YoutubePlayListOperator.getInstance().loadAll().isEmpty());
    }

    @Test
    public void shareAndInvite() throws Exception {
        // Registers one activity that accepts plain text sends, so the share picker lists exactly
        // one app.
        ComponentName chat = new ComponentName("com.example.chat", "com.example.chat.ShareActivity");
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        pm.addActivityIfNotPresent(chat);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addDataType("text/plain");
        pm.addIntentFilterForActivity(chat, filter);
        View view = openMyMusic();
        play(1);
        // Menu item 1 shares the only history video.
        rowMenu(row(view, R.id.block_recyclerview, 0), 1);
        RecyclerView apps = dialog().getRecyclerView();
        assertEquals(1, apps.getAdapter().getItemCount());
        row(apps, 0).performClick();
        Intent sent = shadowOf(main).getNextStartedActivity();
        assertEquals(chat, sent.getComponent());
        // The shared text is the title, a space, then the video's watch link.
        assertEquals("Song 0 https://www.youtube.com/watch?v=v0", sent.getStringExtra(Intent.EXTRA_TEXT));

        shadowOf(main).clickMenuItem(R.id.menu_action_invite);
        // The invite goes through the same picker, and its text ends with the store link for this
        // package.
        row(dialog().getRecyclerView(), 0).performClick();
        sent = shadowOf(main).getNextStartedActivity();
        assertEquals(chat, sent.getComponent());
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).endsWith("https://play.google.com/store/apps/details?id=" + main.getPackageName()));
    }

    @Test
    public void thirdLeaveOfThePlayerOffersTheStorePage() throws Exception {
        main = TestApp.launch();
        for (int leaves = 1; leaves <= 3; leaves++) {
            // pauseCount is a static counter, set directly to stand for the nth leave before the
            // event is posted.
            MusicActivity.pauseCount = leaves;
            EventBus.getDefault().post(new PlayerScreenPausedEvent());
            idle(0);
            // The rating dialog shows on the third leave only.
            assertEquals(leaves == 3, dialog() != null && dialog().isShowing());
        }
        dialog().getActionButton(DialogAction.POSITIVE).performClick();
        // The dialog's positive button opens the store page for this package.
        assertEquals("https://play.google.com/store/apps/details?id=" + main.getPackageName(),
                shadowOf(main).getNextStartedActivity().getDataString());
    }

    private static List<String> ids(List<YouTubeVideo> list) {
        List<String> ids = new ArrayList<>();
        for (YouTubeVideo v : list) {
            ids.add(v.getId());
        }
        return ids;
    }

    @Test
    public void storeQueries() throws Exception {
        YoutubeVideoOperator store = YoutubeVideoOperator.getInstance();
        List<YouTubeVideo> v = videos(3);
        // History times are stored as strings. As text, 900 sorts after 1000, yet v1 with 1000
        // comes first, so the query orders the times as numbers.
        v.get(0).setHistoryTime("900");
        v.get(1).setHistoryTime("1000");
        // v2 is a favourite with no history time, so it does not appear in the history list.
        v.get(2).setIsFavorite(true);
        for (YouTubeVideo video : v) {
            store.insert(video);
        }
        // Newest first by time, not by text; a favourite never played is no history.
        assertEquals(Arrays.asList("v1", "v0"), ids(store.getAllHistoryRecords()));
        // The sleeps make the favourite times taken on each update differ between steps.
        Thread.sleep(3);
        v.get(0).setIsFavorite(true);
        store.update(v.get(0));
        // Favourites come oldest ticked first: v2 was stored as a favourite before v0.
        assertEquals(Arrays.asList("v2", "v0"), ids(store.getAllFavorite()));
        v.get(2).setIsFavorite(false);
        store.update(v.get(2));
        Thread.sleep(3);
        v.get(2).setIsFavorite(true);
        // Unticking v2 and ticking it again moves it behind v0.
        store.update(v.get(2));
        // Ticked again, it is the latest favourite; the history time survived the updates.
        assertEquals(Arrays.asList("v0", "v2"), ids(store.getAllFavorite()));
        assertTrue(store.isFavorite("v0"));
        assertFalse(store.isFavorite("v1"));
        assertEquals("900", store.loadById("v0").getHistoryTime());
        // An unknown id loads null.
        assertNull(store.loadById("x"));

        PlayListVideoOperator items = PlayListVideoOperator.getInstance();
        v.get(0).setPlaylistId("p1");
        // A video goes into a playlist only once: inserting the same id with the same playlist id
        // again returns false.
        assertTrue(items.insert(v.get(0)));
        assertFalse(items.insert(v.get(0)));
        v.get(0).setPlaylistId("p2");
        // The same video in another playlist is a separate entry.
        assertTrue(items.insert(v.get(0)));
        // Deleting by playlist id leaves the entries of other playlists in place.
        items.deleteByPlaylistId("p1");
        assertTrue(items.loadByPlaylistId("p1").isEmpty());
        assertEquals(Arrays.asList("v0"), ids(items.loadByPlaylistId("p2")));
    }
}
