package com.music.you.tube.youtube;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupMenu;

import com.m.mixbox.tunes.R;
import com.music.you.tube.TestApp;
import com.music.you.tube.activity.MainActivity;
import com.music.you.tube.activity.MusicActivity;
import com.music.you.tube.fragment.ArtistFragment;
import com.music.you.tube.fragment.PlaylistYTFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPopupMenu;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ArtistTest {

    @Test
    public void playerArtistMenuOpensArtistScreen() throws Exception {
        MainActivity main = TestApp.launch();
        RecyclerView found = Ui.search(main, "Luna Grey feat");
        Ui.row(found, 0).performClick();
        Ui.idle();
        final MusicActivity player = Ui.player(main);
        final View icon = player.findViewById(R.id.artist);
        TestApp.waitFor(() -> icon.getVisibility() == View.VISIBLE);
        icon.performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        for (int i = 0; i < menu.getMenu().size(); i++) System.out.println("menu " + menu.getMenu().getItem(i).getTitle());
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().getItem(1));
        Ui.idle();
        Intent front = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        System.out.println("front " + front);
        ArtistFragment artist = (ArtistFragment) Ui.content(main);
        final RecyclerView albums = artist.getView().findViewById(R.id.artist_albums);
        final RecyclerView top = artist.getView().findViewById(R.id.artist_top_tracks);
        TestApp.waitFor(() -> albums.getAdapter().getItemCount() > 0);
        System.out.println("albums " + albums.getAdapter().getItemCount() + " top " + top.getAdapter().getItemCount());
        Ui.row(top, 0).performClick();
        Ui.idle();
        Intent play = shadowOf(main).getNextStartedActivity();
        System.out.println("play " + play + " " + play.getExtras().get("videos"));
        Ui.row(albums, 0).performClick();
        Ui.idle();
        PlaylistYTFragment album = (PlaylistYTFragment) Ui.content(main);
        System.out.println("album type " + album.getArguments().getInt("itemType"));
    }
}
