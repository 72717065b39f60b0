/*
 * A plain RecyclerView holder with no fields; IRecyclerView wraps its load-more footer view in
 * one.
 */
package com.music.you.tube.irecyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Base of the rows shown in the app's lists.
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {
    public BaseViewHolder(View itemView) {
        super(itemView);
    }
}
