/*
 * Covers importing an account's playlists from My music. The import button starts an account
 * chooser for result, and the test answers it. The app then either offers a dialog of that
 * account's playlists or reports that nothing came. Picked playlists must show in My music in
 * dialog order, each stored with at least one video. importAs and myMusic keep the tap, answer and
 * wait steps in one place, so both tests walk the same path.
 */
package com.music.you.tube.youtube;

import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.m.mixbox.tunes.R;
import com.music.you.tube.TestApp;
import com.music.you.tube.activity.MainActivity;
import com.music.you.tube.fragment.MyMusicFragment;
import com.music.you.tube.greendao.entity.YouTubePlaylist;
import com.music.you.tube.greendao.operator.PlayListVideoOperator;
import com.music.you.tube.greendao.operator.YoutubePlayListOperator;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class ImportTest extends Ui {
    /** Taps "import" on My music and answers the account chooser. */
    private static void importAs(MainActivity main, String account, int result) throws Exception {
        tab(main, MyMusicFragment.class).findViewById(R.id.import_playlist).performClick();
        idle();
        // The chooser must have been started with request code 123; receiveResult hands the answer
        // back under that code.
        ShadowActivity.IntentForResult chooser = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(123, chooser.requestCode);
        // The account name travels as the AccountManager extra; a cancelled run still sends the
        // intent, with a null name.
        shadowOf(main).receiveResult(chooser.intent, result, new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, account));
        idle();
    }

    private static MainActivity myMusic() throws Exception {
        MainActivity main = TestApp.launch();
        ((ViewPager) main.findViewById(R.id.viewpager)).setCurrentItem(2);
        idle();
        return main;
    }

    @Test
    public void chosenPlaylistsAreStoredWithTheirVideosAndListed() throws Exception {
        MainActivity main = myMusic();
        importAs(main, "demo@example.com", Activity.RESULT_OK);
        TestApp.waitFor(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog);
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals(Arrays.asList("Road Trip", "Late Night", "Gym Mix", "Sunday Morning"), dialog.getItems());
        // Indices 0 and 2 pick Road Trip and Gym Mix, which must then be the only two rows, in
        // that order.
        dialog.setSelectedIndices(new Integer[]{0, 2});
        dialog.getActionButton(DialogAction.POSITIVE).performClick();

        final RecyclerView mine = tab(main, MyMusicFragment.class).findViewById(R.id.block_recyclerview_playlist);
        TestApp.waitFor(() -> mine.getAdapter().getItemCount() == 2);
        assertEquals("Road Trip", text(row(mine, 0), R.id.tv_channel_playlist_title));
        assertEquals("Gym Mix", text(row(mine, 1), R.id.tv_channel_playlist_title));
        // Every stored playlist, not just the listed rows, must own at least one stored video.
        for (YouTubePlaylist playlist : YoutubePlayListOperator.getInstance().loadAll()) {
            assertTrue(PlayListVideoOperator.getInstance().loadByPlaylistId(playlist.getId()).size() > 0);
        }
    }

    @Test
    public void cancelledChooserIsLoggedAndEmptyAccountSaysNoData() throws Exception {
        MainActivity main = myMusic();
        importAs(main, null, Activity.RESULT_CANCELED);
        // A cancelled chooser is checked through the log line under the YTMusic tag.
        assertTrue(ShadowLog.getLogsForTag("YTMusic").stream().anyMatch(l -> l.msg.contains("LJ_MM_IMPORT_FAILED")));
        importAs(main, "empty@example.com", Activity.RESULT_OK);
        TestApp.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(main.getString(R.string.playlilst_no_data), ShadowToast.getTextOfLatestToast());
    }
}
