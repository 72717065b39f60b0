/*
 * A single callback, run on the UI thread from the list's scroll listener.
 */
package com.music.you.tube.irecyclerview;

/**
 * Called by IRecyclerView when the list was scrolled to its end while load-more is on.
 */
public interface OnLoadMoreListener {
    void onLoadMore();
}
