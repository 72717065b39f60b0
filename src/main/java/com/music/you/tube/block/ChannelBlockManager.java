/*
 * Builds the channel blocks shown in a RecyclerView in two network steps. A genera request turns
 * each entry with an id into a block, then a playlist request for each block fills that block's
 * playlists and its preview. One shared instance keeps a single block list, which each successful
 * genera reply clears and refills, so getBlocks hands out a live reference. The caller receives
 * the blocks before their playlists arrive. Each block's loading flag stays true while its request
 * runs, and the adapter from setAdapter is redrawn as each playlist request ends.
 */
package com.music.you.tube.block;

import android.support.v7.widget.RecyclerView;

import com.music.you.tube.bean.ChannelBlock;
import com.music.you.tube.greendao.entity.YouTubePlaylist;
import com.music.you.tube.net.callback.ApiCallback;
import com.music.you.tube.net.request.GeneraRequest;
import com.music.you.tube.net.request.PlaylistRequest;
import com.music.you.tube.net.model.Genera;
import com.music.you.tube.net.model.PlayLists;
import com.music.you.tube.net.result.GeneraResult;
import com.music.you.tube.net.result.PlayListResult;
import com.music.you.tube.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class ChannelBlockManager {

    private static ChannelBlockManager instance;
    /**
     * This is the same list object that callbacks receive and getBlocks returns, so it changes in
     * place whenever loadChannelBlocks rebuilds it.
     */
    private List<ChannelBlock> blocks = new ArrayList<>();
    /**
     * May be null, in which case the playlist callbacks skip the redraw.
     */
    private RecyclerView.Adapter adapter;

    private ChannelBlockManager() {

    }

    public static ChannelBlockManager getInstance() {
        if (instance == null) {
            synchronized (ChannelBlockManager.class) {
                // The null check is repeated inside the lock so that a thread which waited on the
                // lock does not build a second instance.
                if (instance == null) {
                    instance = new ChannelBlockManager();
                }
            }
        }
        return instance;
    }

    // refresh the adapter once the block's playlists have been requested
    private void loadPlaylists(final ChannelBlock block) {
        // Both outcomes redraw the whole list, because the block was changed in place (loading
        // flag, playlists) whether or not any data came back.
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
     * Sets loading on the block before the request, and every reply path clears it before calling
     * back. Playlists are appended to the block's existing lists, which must already be non-null,
     * as loadChannelBlocks makes them.
     */
    public void requestPlaylists(final ChannelBlock channelBlock, final ChannelCallback<YouTubePlaylist> callback) {
        PlaylistRequest request = new PlaylistRequest();
        request.setId(channelBlock.id);
        channelBlock.loading = true;
        request.execute(new ApiCallback<PlayListResult>() {
            @Override
            public void onNoData() {
                Logger.debug("PlaylistRequest: onNoData");
                channelBlock.loading = false;
                callback.onNoData();
            }

            @Override
            public void onSuccess(PlayListResult result) {
                channelBlock.loading = false;
                // A missing or empty reply is routed through this callback's own onNoData, so the
                // loading flag and the caller follow the same path as a plain no-data reply.
                if (result == null || result.getItems() == null || result.getItems().size() <= 0){
                    onNoData();
                } else {
                    Logger.debug("PlaylistRequest:onSuccess  result=" + result);
                    for (PlayLists item : result.getItems()) {
                        Logger.debug("PlaylistRequest:onSuccess  item=" + item);
                        // Items without an id are skipped, and a missing thumbnail leaves the url
                        // as an empty string, not null.
                        if (item != null && item.getId() != null) {
                            String url = "";
                            if (item.getThumbnails() != null && item.getThumbnails().getDefaultThumbnail() != null)
                                url = item.getThumbnails().getDefaultThumbnail();
                            YouTubePlaylist playlist = new YouTubePlaylist(item.getTitle(), url, item.getId(), item.getVideoNum());
                            channelBlock.playlists.add(playlist);
                            // the preview keeps at most four playlists
                            if (channelBlock.previewPlaylists.size() < 4)
                                channelBlock.previewPlaylists.add(playlist);
                        }
                    }

                    // Checks the block's whole list rather than only this reply. With three items
                    // that all lack an id and a block that starts empty, the list stays empty and
                    // the caller gets onNoData.
                    if (channelBlock.playlists.size() > 0) callback.onSuccess(channelBlock.playlists);
                    else onNoData();
                }
            }

            @Override
            public void onFailed(String message) {
                Logger.debug("PlaylistRequest: onFailed=" + message);
                channelBlock.loading = false;
                // A failure reaches the caller only as no data, and the message goes just to the
                // log.
                callback.onNoData();
            }
        });
    }

    /**
     * Each genera item with an id becomes a block, and its playlist request starts at once.
     * onSuccess gets the shared list as soon as all requests are started, so blocks may still be
     * loading and empty at that moment.
     */
    public void loadChannelBlocks(final ChannelCallback<ChannelBlock> callback) {
        GeneraRequest request = new GeneraRequest();
        request.execute(new ApiCallback<GeneraResult>() {
            @Override
            public void onNoData() {
                Logger.debug("GeneraRequest: onNoData");
                callback.onNoData();
            }

            @Override
            public void onSuccess(GeneraResult result) {
                // The list is cleared before the empty check, so an empty reply leaves getBlocks
                // empty instead of showing the previous blocks.
                blocks.clear();
                if (result == null || result.getItems() == null || result.getItems().size() <= 0) {
                    onNoData();
                } else {
                    Logger.debug("GeneraRequest: request" + result);
                    for (Genera item : result.getItems()) {
                        Logger.debug("GeneraRequest: genera=" + item);
                        if (item != null && item.getId() != null) {
                            ChannelBlock block = new ChannelBlock();
                            block.title = item.getTitle();
                            block.id = item.getId();
                            // These fresh lists are the ones requestPlaylists appends to and caps
                            // the preview from.
                            block.previewPlaylists = new ArrayList<>();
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
                Logger.debug("GeneraRequest: onFailed=" + message);
                callback.onNoData();
            }
        });
    }

    public List<ChannelBlock> getBlocks() {
        return blocks;
    }
}
