/*
 * A centred row holding a small progress spinner and a text, switched between hidden and loading
 * by setStatus. canLoadMore is true only in GONE, so a new page request can be held back while
 * another is loading.
 */
package com.music.you.tube.irecyclerview;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.m.mixbox.tunes.R;

/**
 * The footer below the last row of an IRecyclerView: hidden, or loading the next page.
 */
public class LoadMoreFooterView extends LinearLayout {
    public enum Status {
        GONE, LOADING
    }

    private final ProgressBar progressBar;
    private final TextView textView;
    private Status status;

    public LoadMoreFooterView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        // One padding dimension is used on all four sides of the text.
        int padding = getResources().getDimensionPixelSize(R.dimen.load_more_footer_padding);
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        textView = new TextView(context);
        textView.setPadding(padding, padding, padding, padding);
        addView(progressBar);
        addView(textView);
        // Starts in GONE, so a new list shows no footer content until loading begins.
        setStatus(Status.GONE);
    }

    /**
     * GONE hides both children, so the footer row takes no height: a RecyclerView lays out its
     * rows whatever their own visibility.
     */
    public void setStatus(Status value) {
        status = value;
        // The text shows in every status except GONE; the spinner shows only in LOADING.
        textView.setVisibility(value == Status.GONE ? GONE : VISIBLE);
        progressBar.setVisibility(value == Status.LOADING ? VISIBLE : GONE);
        textView.setText(R.string.load_more_loading);
    }

    public Status getStatus() {
        return status;
    }

    /**
     * A new page may be asked for unless one is loading.
     */
    public boolean canLoadMore() {
        return status == Status.GONE;
    }
}
