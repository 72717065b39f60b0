/*
 * A result callback, generic over the item type that a success delivers.
 */
package com.music.you.tube.block;

import java.util.List;

/**
 * Outcome of loading blocks or a block's playlists; failures arrive as onNoData.
 */
public interface ChannelCallback<T> {

    void onSuccess(List<T> data);

    void onNoData();
}
