/*
 * Walks the search screen. A query fills one page plus a footer row, a blank resubmit leaves it
 * untouched, and a drag at the end loads a second page. On those results it checks the video row's
 * text formats and the favourite toggle, which must survive a rebind. A video tap must start the
 * player with that video, and a playlist tap must open it. A query with no matches must show retry
 * instead.
 */
package com.music.you.tube.youtube;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.m.mixbox.tunes.R;
import com.music.you.tube.TestApp;
import com.music.you.tube.activity.MainActivity;
import com.music.you.tube.activity.MusicActivity;
import com.music.you.tube.fragment.PlaylistYTFragment;
import com.music.you.tube.greendao.entity.YouTubeVideo;
import com.music.you.tube.greendao.operator.YoutubeVideoOperator;

import org.junit.Test;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class SearchTest extends Ui {
    @Test
    public void searchListsPagesPlaysStoresFavouritesAndOpensPlaylists() throws Exception {
        MainActivity main = TestApp.launch();
        final RecyclerView list = search(main, "the");
        assertEquals(25 + 1, list.getAdapter().getItemCount()); // a page and the footer
        ((SearchView) content(main).getView().findViewById(R.id.search_view)).setQuery(" ", true);
        // A query of one space leaves the list unchanged, still one page and the footer.
        assertEquals(26, list.getAdapter().getItemCount());
        dragToEnd(list);
        TestApp.waitFor(() -> list.getAdapter().getItemCount() == 50 + 1);

        int v = 0, p = 0;
        while (list.getAdapter().getItemViewType(v) != 0) v++;
        while (list.getAdapter().getItemViewType(p) != 2) p++;
        View row = row(list, v);
        assertTrue(text(row, R.id.video_duration).matches("\\d+:\\d\\d"));
        assertTrue(text(row, R.id.views_number).matches("[\\d.]+[KMB]? views"));
        YouTubeVideo video = (YouTubeVideo) row.getTag();
        row.findViewById(R.id.favoriteButton).performClick();
        assertTrue(YoutubeVideoOperator.getInstance().loadById(video.getId()).getIsFavorite());
        // Bound to another video, the recycled row leaves the stored favourite alone.
        int other = v + 1;
        while (list.getAdapter().getItemViewType(other) != 0) other++;
        list.getAdapter().bindViewHolder(list.getChildViewHolder(row), other);
        assertTrue(YoutubeVideoOperator.getInstance().loadById(video.getId()).getIsFavorite());
        // Binding back to v restores the row, so the tap below starts the tagged video.
        list.getAdapter().bindViewHolder(list.getChildViewHolder(row), v);

        row.performClick();
        idle();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(MusicActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(video, started.getSerializableExtra("video"));

        row = row(list, p);
        String title = text(row, R.id.tv_channel_playlist_title);
        row.performClick();
        idle();
        assertTrue(content(main) instanceof PlaylistYTFragment);
        assertEquals(title, ((Toolbar) content(main).getView().findViewById(R.id.toolbar)).getTitle());
    }

    @Test
    public void queryWithoutMatchesShowsRetry() throws Exception {
        MainActivity main = TestApp.launch();
        RecyclerView list = search(main, "zzzz");
        // With no matches the adapter holds no rows at all, not even the footer.
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, content(main).getView().findViewById(R.id.search_retry).getVisibility());
    }
}
