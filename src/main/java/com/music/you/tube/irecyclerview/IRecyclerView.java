/*
 * Shows an adapter's rows followed, while load-more is on, by one extra footer row holding a
 * LoadMoreFooterView. setIAdapter wraps the given adapter, forwards its view types, holders and
 * change notices, and adds the footer position at the end. A scroll listener calls the
 * OnLoadMoreListener whenever scrolling stops near the end. The view does not check the footer's
 * status before calling.
 */
package com.music.you.tube.irecyclerview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.ViewGroup;

/**
 * A RecyclerView whose adapter, set through setIAdapter, is followed by a load-more footer; the
 * OnLoadMoreListener is called when the list comes to rest with its last row shown. The refresh
 * switches only keep their state: no refresh header is shown.
 */
public class IRecyclerView extends RecyclerView {
    /**
     * The footer uses Integer.MIN_VALUE as its view type, which keeps it apart from the wrapped
     * adapter's types as long as none of them uses that value.
     */
    private static final int TYPE_FOOTER = Integer.MIN_VALUE;

    /**
     * One footer view is reused for every footer holder the wrapper creates.
     */
    private LoadMoreFooterView loadMoreFooterView;
    private OnLoadMoreListener onLoadMoreListener;
    private boolean loadMoreEnabled;
    private boolean refreshEnabled;

    public IRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadMoreFooterView = new LoadMoreFooterView(context);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                LayoutManager manager = getLayoutManager();
                // Fires once each time scrolling stops, not on every scroll step. The count is the
                // wrapper's, footer included: with 20 rows plus the footer, getItemCount is 21, so
                // the listener runs once position 19, the last real row, is visible. Only
                // LinearLayoutManager and its subclasses are checked.
                if (newState == SCROLL_STATE_IDLE && loadMoreEnabled && onLoadMoreListener != null
                        && manager instanceof LinearLayoutManager
                        && ((LinearLayoutManager) manager).findLastVisibleItemPosition() >= manager.getItemCount() - 2) {
                    onLoadMoreListener.onLoadMore();
                }
            }
        });
    }

    /**
     * Wraps the adapter so the footer follows its rows; the adapter's changes are passed on.
     */
    public void setIAdapter(final Adapter adapter) {
        final Adapter<ViewHolder> wrapper = new Adapter<ViewHolder>() {
            @Override
            public int getItemCount() {
                // The footer counts only while load-more is on, which is why setLoadMoreEnabled
                // refreshes the whole list.
                return adapter.getItemCount() + (loadMoreEnabled ? 1 : 0);
            }

            @Override
            public int getItemViewType(int position) {
                // Any position past the adapter's own rows is the footer.
                return position < adapter.getItemCount() ? adapter.getItemViewType(position) : TYPE_FOOTER;
            }

            @Override
            public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                if (viewType != TYPE_FOOTER) {
                    return adapter.onCreateViewHolder(parent, viewType);
                }
                // A new footer holder can be created while an older one still has the view
                // attached. Detaching the view first avoids adding a view that already has a
                // parent, which Android rejects with an exception.
                if (loadMoreFooterView.getParent() != null) {
                    ((ViewGroup) loadMoreFooterView.getParent()).removeView(loadMoreFooterView);
                }
                // Full width, so the footer's centred content sits in the middle of the list.
                loadMoreFooterView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
                return new BaseViewHolder(loadMoreFooterView);
            }

            @SuppressWarnings("unchecked")
            @Override
            public void onBindViewHolder(ViewHolder holder, int position) {
                // The footer needs no binding; its look comes only from
                // LoadMoreFooterView.setStatus.
                if (position < adapter.getItemCount()) {
                    adapter.onBindViewHolder(holder, position);
                }
            }
        };
        // Positions pass through unchanged because the wrapped rows come first, so position n of
        // the adapter is position n of the wrapper. The payload forms of these notices fall back
        // to the two-argument methods by default.
        adapter.registerAdapterDataObserver(new AdapterDataObserver() {
            @Override
            public void onChanged() {
                wrapper.notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                wrapper.notifyItemRangeChanged(positionStart, itemCount);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                wrapper.notifyItemRangeInserted(positionStart, itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                wrapper.notifyItemRangeRemoved(positionStart, itemCount);
            }
        });
        setAdapter(wrapper);
    }

    public LoadMoreFooterView getLoadMoreFooterView() {
        return loadMoreFooterView;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        onLoadMoreListener = listener;
    }

    public void setLoadMoreEnabled(boolean enabled) {
        if (loadMoreEnabled != enabled) {
            loadMoreEnabled = enabled;
            // Redraws the whole list so the footer row appears or disappears. Before setIAdapter
            // there is no adapter, and only the flag changes.
            if (getAdapter() != null) getAdapter().notifyDataSetChanged();
        }
    }

    public void setRefreshEnabled(boolean enabled) {
        // Only stored for getRefreshEnabled; it changes nothing on screen.
        refreshEnabled = enabled;
    }

    public boolean getRefreshEnabled() {
        return refreshEnabled;
    }

    /**
     * There is no refresh header to show or hide.
     */
    public void setRefreshing(boolean refreshing) {
    }
}
