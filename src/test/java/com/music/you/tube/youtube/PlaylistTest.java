package com.music.you.tube.youtube;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.m.mixbox.tunes.R;
import com.music.you.tube.TestApp;
import com.music.you.tube.activity.MainActivity;
import com.music.you.tube.activity.MusicActivity;
import com.music.you.tube.fragment.PlaylistYTFragment;
import com.music.you.tube.fragment.RadioFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class PlaylistTest {

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void searchedPlaylistPagesOnAndPlayerQueuePagesByToken() throws Exception {
        MainActivity main = TestApp.launch();
        Ui.row(Ui.search(main, "Top Pop Right Now"), 0).performClick();
        Ui.idle();
        PlaylistYTFragment fragment = (PlaylistYTFragment) Ui.content(main);
        final RecyclerView list = fragment.getView().findViewById(R.id.recycler_playlist_content);
        TestApp.waitFor(() -> list.getAdapter().getItemCount() > 0);
        System.out.println("first page " + list.getAdapter().getItemCount());
        View row = Ui.row(list, 0);
        System.out.println(text(row, R.id.tv_video_playlist_title) + " | " + text(row, R.id.tv_video_playlist_sum) + " | " + text(row, R.id.tv_video_playlist_desc));
        row.performClick();
        Ui.idle();
        final MusicActivity player = Ui.player(main);
        System.out.println("queue " + player.getPlayService().getPlaylist().size());
        final RecyclerView queue = player.findViewById(R.id.playing_list);
        Ui.dragToEnd(queue);
        TestApp.waitFor(() -> player.getPlayService().getPlaylist().size() > 49);
        System.out.println("queue after " + player.getPlayService().getPlaylist().size() + " list " + queue.getAdapter().getItemCount());
        Ui.dragToEnd(list);
        TestApp.waitFor(() -> list.getAdapter().getItemCount() > 49);
        System.out.println("second page " + list.getAdapter().getItemCount());
    }

    @Test
    public void radioMixPlaysOnByRelatedVideos() throws Exception {
        MainActivity main = TestApp.launch();
        final RecyclerView blocks = Ui.tab(main, RadioFragment.class).getView().findViewById(R.id.recycler_view_main_content);
        TestApp.waitFor(() -> {
            Ui.layout(blocks);
            RecyclerView.ViewHolder holder = blocks.findViewHolderForAdapterPosition(0);
            RecyclerView inner = holder == null ? null : (RecyclerView) holder.itemView.findViewById(R.id.block_recyclerview);
            return inner != null && inner.getAdapter() != null && inner.getAdapter().getItemCount() > 0;
        });
        RecyclerView inner = blocks.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.block_recyclerview);
        Ui.layout(inner);
        inner.findViewHolderForAdapterPosition(0).itemView.performClick();
        Ui.idle();
        PlaylistYTFragment fragment = (PlaylistYTFragment) Ui.content(main);
        final RecyclerView list = fragment.getView().findViewById(R.id.recycler_playlist_content);
        TestApp.waitFor(() -> list.getAdapter().getItemCount() > 0);
        System.out.println("mix " + list.getAdapter().getItemCount());
        Ui.row(list, 0).performClick();
        Ui.idle();
        final MusicActivity player = Ui.player(main);
        final int before = player.getPlayService().getPlaylist().size();
        final RecyclerView queue = player.findViewById(R.id.playing_list);
        Ui.dragToEnd(queue);
        TestApp.waitFor(() -> player.getPlayService().getPlaylist().size() > before);
        System.out.println("mix queue " + before + " -> " + player.getPlayService().getPlaylist().size());
    }
}
