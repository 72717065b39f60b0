/*
 * Builds the radio blocks shown in a RecyclerView. A radio request lists genera entries, each
 * entry with an id becomes a block, and a playlist request for each block fills its playlists. One
 * shared instance owns a single block list that every successful radio reply clears and refills,
 * and getBlocks returns that same list. The caller gets the blocks as soon as their playlist
 * requests start. Each block's loading flag is true until its request ends, and then the adapter
 * set through setAdapter is told to redraw.
 */
package com.music.you.tube.block;

import android.support.v7.widget.RecyclerView;

import com.music.you.tube.bean.RadioBlock;
import com.music.you.tube.greendao.entity.YouTubePlaylist;
import com.music.you.tube.net.callback.ApiCallback;
import com.music.you.tube.net.request.PlaylistRequest;
import com.music.you.tube.net.request.RadioRequest;
import com.music.you.tube.net.model.Genera;
import com.music.you.tube.net.model.PlayLists;
import com.music.you.tube.net.result.PlayListResult;
import com.music.you.tube.net.result.RadioResult;
import com.music.you.tube.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class RadioBlockManager {

    private static RadioBlockManager instance;
    /**
     * Shared with callers by reference: callbacks and getBlocks see the same object that
     * loadRadioBlocks empties and refills.
     */
    private List<RadioBlock> blocks = new ArrayList<>();
    /**
     * Null until setAdapter is called, and the playlist callbacks skip redrawing while it is null.
     */
    private RecyclerView.Adapter adapter;

    private RadioBlockManager() {

    }

    public static RadioBlockManager getInstance() {
        if (instance == null) {
            synchronized (RadioBlockManager.class) {
                // Checked a second time under the class lock so a thread that blocked there does
                // not create another instance.
                if (instance == null) {
                    instance = new RadioBlockManager();
                }
            }
        }
        return instance;
    }

    // refresh the adapter once the block's playlists have been requested
    private void loadPlaylists(final RadioBlock block) {
        // Redraws on success and on no data alike, since the block object was already changed in
        // place either way.
        requestPlaylists(block, new ChannelCallback<YouTubePlaylist>() {
            @Override
            public void onNoData() {
                if (adapter != null) adapter.notifyDataSetChanged();
            }

            @Override
            public void onSuccess(List<YouTubePlaylist> data) {
                if (adapter != null) adapter.notifyDataSetChanged();
            }
        });
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        this.adapter = adapter;
    }

    /**
     * Sets loading to true, then fetches the playlists for the block's id. Every reply path resets
     * loading before the callback runs. Results are appended to the block's playlists list, which
     * has to exist beforehand.
     */
    public void requestPlaylists(final RadioBlock radioBlock, final ChannelCallback<YouTubePlaylist> callback) {
        PlaylistRequest request = new PlaylistRequest();
        request.setId(radioBlock.id);
        radioBlock.loading = true;
        request.execute(new ApiCallback<PlayListResult>() {
            @Override
            public void onNoData() {
                Logger.debug("PlaylistRequest: onNoData");
                radioBlock.loading = false;
                callback.onNoData();
            }

            @Override
            public void onSuccess(PlayListResult result) {
                radioBlock.loading = false;
                // A null or empty reply falls through to this callback's onNoData, so it clears
                // loading and informs the caller in one place.
                if (result == null || result.getItems() == null || result.getItems().size() <= 0) {
                    onNoData();
                } else {
                    Logger.debug("PlaylistRequest:onSuccess  result=" + result);
                    for (PlayLists item : result.getItems()) {
                        Logger.debug("PlaylistRequest:onSuccess  item=" + item);
                        // Only items with an id become playlists, and a missing default thumbnail
                        // gives an empty url string.
                        if (item != null && item.getId() != null) {
                            String url = "";
                            if (item.getThumbnails() != null && item.getThumbnails().getDefaultThumbnail() != null)
                                url = item.getThumbnails().getDefaultThumbnail();
                            YouTubePlaylist playlist = new YouTubePlaylist(item.getTitle(), url, item.getId(), item.getVideoNum());
                            radioBlock.playlists.add(playlist);
                        }
                    }

                    // The size test covers everything already in the block. If every item in this
                    // reply was skipped and nothing was there before, the caller is told there is
                    // no data.
                    if (radioBlock.playlists.size() > 0) callback.onSuccess(radioBlock.playlists);
                    else onNoData();
                }
            }

            @Override
            public void onFailed(String message) {
                Logger.debug("PlaylistRequest: onFailed=" + message);
                radioBlock.loading = false;
                // Failures are reported as no data, and the message is only logged.
                callback.onNoData();
            }
        });
    }

    /**
     * Rebuilds the blocks from the radio reply and starts one playlist request per block.
     * onSuccess gets the list right away, before those requests complete.
     */
    public void loadRadioBlocks(final ChannelCallback<RadioBlock> callback) {
        RadioRequest request = new RadioRequest();
        request.execute(new ApiCallback<RadioResult>() {
            @Override
            public void onNoData() {
                Logger.debug("RadioRequest: onNoData");
                callback.onNoData();
            }

            @Override
            public void onSuccess(RadioResult result) {
                // Clearing before the empty check means an empty reply leaves no stale blocks
                // behind.
                blocks.clear();
                if (result == null || result.getItems() == null || result.getItems().size() <= 0) {
                    onNoData();
                } else {
                    Logger.debug("RadioRequest: request" + result);
                    for (Genera item : result.getItems()) {
                        Logger.debug("RadioRequest: genera=" + item);
                        if (item != null && item.getId() != null) {
                            RadioBlock block = new RadioBlock();
                            block.title = item.getTitle();
                            block.id = item.getId();
                            // Unlike channel blocks, no preview list is made here, because
                            // requestPlaylists for radio fills only playlists.
                            block.playlists = new ArrayList<>();
                            blocks.add(block);
                            loadPlaylists(block);
                        }
                    }
                    callback.onSuccess(blocks);
                }
            }

            @Override
            public void onFailed(String message) {
                Logger.debug("RadioRequest: onFailed=" + message);
                callback.onNoData();
            }
        });
    }

    public List<RadioBlock> getBlocks() {
        return blocks;
    }
}
