/*
 * Checks a YouTube playlist screen reached from search: its first page, its row formats, playing
 * the list and paging on. It also checks the retry path when a playlist cannot be loaded.
 */
package com.music.you.tube.youtube;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.m.mixbox.tunes.R;
import com.music.you.tube.TestApp;
import com.music.you.tube.activity.MainActivity;
import com.music.you.tube.adapter.PlaylistAdapter;
import com.music.you.tube.greendao.entity.YouTubePlaylist;

import org.junit.Test;


import static org.junit.Assert.*;

public class PlaylistTest extends Ui {
    private static RecyclerView loaded(MainActivity main) throws Exception {
        final RecyclerView list = content(main).getView().findViewById(R.id.recycler_playlist_content);
        // Returns only after the adapter holds rows, so callers can read counts and rows straight
        // away.
        TestApp.waitFor(() -> list.getAdapter().getItemCount() > 0);
        return list;
    }

    @Test
    public void searchedPlaylistPagesOnAndPlaysTheList() throws Exception {
        MainActivity main = TestApp.launch();
        row(search(main, "Top Pop Right Now"), 0).performClick();
        idle();
        final RecyclerView list = loaded(main);
        assertEquals(49, list.getAdapter().getItemCount());
        View row = row(list, 0);
        assertTrue(text(row, R.id.tv_video_playlist_sum).matches("\\d+:\\d\\d"));
        assertTrue(text(row, R.id.tv_video_playlist_desc).matches("[\\d.]+[KMB]? views"));

        row.performClick();
        idle();
        // Tapping a row hands the whole loaded list to the player, so its queue holds all 49 rows,
        // not just the tapped video.
        assertEquals(49, player(main).getPlayService().getPlaylist().size());

        dragToEnd(list);
        // Dragging at the bottom loads the next page, taking the list from 49 to 60 rows.
        TestApp.waitFor(() -> list.getAdapter().getItemCount() == 60);
    }

    @Test
    public void unknownPlaylistShowsRetry() throws Exception {
        MainActivity main = TestApp.launch();
        YouTubePlaylist playlist = new YouTubePlaylist();
        playlist.setId("PLnothing");
        playlist.setTitle("Gone");
        main.showYtPlaylist(playlist, PlaylistAdapter.TYPE_DISCOVERY);
        idle();
        final View retry = content(main).getView().findViewById(R.id.tv_fragment_text_retry);
        TestApp.waitFor(() -> retry.getVisibility() == View.VISIBLE);
        retry.performClick();
        // Retry hides at once on click, then shows again when the reload of the unknown id fails
        // too.
        assertEquals(View.GONE, retry.getVisibility());
        TestApp.waitFor(() -> retry.getVisibility() == View.VISIBLE);
    }
}
