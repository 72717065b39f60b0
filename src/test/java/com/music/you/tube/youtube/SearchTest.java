package com.music.you.tube.youtube;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.widget.TextView;

import com.m.mixbox.tunes.R;
import com.music.you.tube.TestApp;
import com.music.you.tube.activity.MainActivity;
import com.music.you.tube.activity.MusicActivity;
import com.music.you.tube.fragment.PlaylistYTFragment;
import com.music.you.tube.greendao.entity.YouTubeVideo;
import com.music.you.tube.greendao.operator.YoutubeVideoOperator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    @Test
    public void searchListsPagesPlaysAndOpensPlaylists() throws Exception {
        MainActivity main = TestApp.launch();
        final RecyclerView list = Ui.search(main, "the");
        System.out.println("after the: " + list.getAdapter().getItemCount());
        ((SearchView) Ui.content(main).getView().findViewById(R.id.search_view)).setQuery(" ", true);
        Ui.idle();
        System.out.println("after empty: " + list.getAdapter().getItemCount());
        Ui.dragToEnd(list);
        TestApp.waitFor(() -> list.getAdapter().getItemCount() > 26);
        System.out.println("after page 2: " + list.getAdapter().getItemCount());
        int v = 0;
        while (list.getAdapter().getItemViewType(v) != 0) v++;
        View row = Ui.row(list, v);
        System.out.println(((TextView) row.findViewById(R.id.video_title)).getText() + " / "
                + ((TextView) row.findViewById(R.id.video_duration)).getText() + " / "
                + ((TextView) row.findViewById(R.id.views_number)).getText());
        row.findViewById(R.id.favoriteButton).performClick();
        Ui.idle();
        YouTubeVideo first = (YouTubeVideo) row.getTag();
        System.out.println("fav stored " + YoutubeVideoOperator.getInstance().loadById(first.getId()).getIsFavorite());
        row.performClick();
        Ui.idle();
        Intent started = shadowOf(main).getNextStartedActivity();
        System.out.println("started " + started + " " + started.getExtras().get("video"));
        int p = 0;
        while (list.getAdapter().getItemViewType(p) != 2) p++;
        Ui.row(list, p).performClick();
        Ui.idle();
        System.out.println("content " + Ui.content(main));
    }
}
