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

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ImportTest {

    private static ShadowActivity.IntentForResult importAs(MainActivity main, String account, int result) throws Exception {
        Ui.tab(main, MyMusicFragment.class).getView().findViewById(R.id.import_playlist).performClick();
        Ui.idle();
        ShadowActivity.IntentForResult chooser = shadowOf(main).getNextStartedActivityForResult();
        shadowOf(main).receiveResult(chooser.intent, result, new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, account));
        Ui.idle();
        return chooser;
    }

    @Test
    public void importStoresChosenPlaylistsForMyMusic() throws Exception {
        MainActivity main = TestApp.launch();
        ((ViewPager) main.findViewById(R.id.viewpager)).setCurrentItem(2);
        Ui.idle();
        ShadowActivity.IntentForResult chooser = importAs(main, "demo@example.com", Activity.RESULT_OK);
        System.out.println("code " + chooser.requestCode + " " + chooser.intent);
        TestApp.waitFor(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog);
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        System.out.println("items " + dialog.getItems());
        dialog.setSelectedIndices(new Integer[]{0, 2});
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        final RecyclerView mine = Ui.tab(main, MyMusicFragment.class).getView().findViewById(R.id.block_recyclerview_playlist);
        TestApp.waitFor(() -> mine.getAdapter().getItemCount() == 2);
        Ui.layout(mine);
        Ui.idle();
        System.out.println("mine " + mine.getAdapter().getItemCount());
        importAs(main, null, Activity.RESULT_CANCELED);
        System.out.println("failed logged " + ShadowLog.getLogsForTag("YTMusic").stream().anyMatch(l -> l.msg.contains("LJ_MM_IMPORT_FAILED")));
        importAs(main, "empty@example.com", Activity.RESULT_OK);
        TestApp.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        System.out.println("toast " + ShadowToast.getTextOfLatestToast());
    }
}
