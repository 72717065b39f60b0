/*
 * Drives the artist flow end to end: a search result is played, and the player's artist menu gives
 * one item per artist in the combined title. Choosing one brings MainActivity forward with an
 * ArtistFragment for that artist. From there a top-track tap must start the player with the whole
 * track list and the tapped position. An album tap must open a playlist screen marked as an artist
 * list.
 */
package com.music.you.tube.youtube;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.PopupMenu;

import com.m.mixbox.tunes.R;
import com.music.you.tube.TestApp;
import com.music.you.tube.activity.MainActivity;
import com.music.you.tube.activity.MusicActivity;
import com.music.you.tube.adapter.PlaylistAdapter;
import com.music.you.tube.fragment.ArtistFragment;
import com.music.you.tube.fragment.PlaylistYTFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPopupMenu;

import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class ArtistTest extends Ui {
    @Test
    public void playerArtistMenuOpensArtistScreenWithAlbumsAndVideos() throws Exception {
        MainActivity main = TestApp.launch();
        row(search(main, "Luna Grey feat Nova Vale"), 0).performClick();
        idle();
        MusicActivity player = player(main);
        final View icon = player.findViewById(R.id.artist);
        TestApp.waitFor(() -> icon.getVisibility() == View.VISIBLE);
        icon.performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        assertEquals(2, menu.getMenu().size());
        assertEquals("Luna Grey", menu.getMenu().getItem(0).getTitle());
        assertEquals("Nova Vale", menu.getMenu().getItem(1).getTitle());
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().getItem(1));
        idle();
        // The player asks for MainActivity, so the intent is read from the application's record of
        // started activities rather than from main.
        Intent front = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), front.getComponent().getClassName());

        ArtistFragment artist = (ArtistFragment) content(main);
        assertEquals("Nova Vale", ((Toolbar) artist.getView().findViewById(R.id.toolbar)).getTitle());
        final RecyclerView albums = artist.getView().findViewById(R.id.artist_albums);
        final RecyclerView top = artist.getView().findViewById(R.id.artist_top_tracks);
        // Only the album list is awaited. row(top, 2) below relies on the top tracks holding at
        // least three rows by then, or the lookup in row finds no holder.
        TestApp.waitFor(() -> albums.getAdapter().getItemCount() > 0);

        row(top, 2).performClick();
        idle();
        Intent play = shadowOf(main).getNextStartedActivity();
        assertEquals(MusicActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(top.getAdapter().getItemCount(), ((List<?>) play.getSerializableExtra("videos")).size());
        // Position 2 is the tapped row, so the player starts at that track within the full list.
        assertEquals(2, play.getIntExtra("position", -1));

        row(albums, 0).performClick();
        idle();
        PlaylistYTFragment album = (PlaylistYTFragment) content(main);
        assertEquals(PlaylistAdapter.TYPE_ARTIST, album.getArguments().getInt("itemType"));
    }
}
