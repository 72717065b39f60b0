/*
 * The receiver is registered in onAttachedToWindow and unregistered in onDetachedFromWindow, so
 * updates arrive only while the view is attached. Every update, whether from a broadcast or from a
 * new format, rereads the clock and formats it with the pattern last set.
 */
package com.music.you.tube.widget.time;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Shows the current time in the format given to setFormat24Hour (whatever the system's 12/24-hour
 * setting), updated on every minute tick and on time or time-zone changes while attached.
 */
public class CalendarClock extends TextView {

    /**
     * Android date pattern: H is the hour from 0 to 23 without padding, so 9:05 in the morning
     * shows as 9:05 and in the evening as 21:05.
     */
    private CharSequence format = "H:mm";

    private final BroadcastReceiver timeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            updateTime();
        }
    };

    public CalendarClock(Context context) {
        super(context);
    }

    public CalendarClock(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setFormat24Hour(CharSequence format) {
        this.format = format;
        updateTime();
    }

    private void updateTime() {
        setText(DateFormat.format(format, System.currentTimeMillis()));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        IntentFilter filter = new IntentFilter(Intent.ACTION_TIME_TICK);
        filter.addAction(Intent.ACTION_TIME_CHANGED);
        filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
        getContext().registerReceiver(timeReceiver, filter);
        // Updates at once, since the next tick can be up to a minute away.
        updateTime();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Pairs with the registration in onAttachedToWindow; unregistering a receiver that is not
        // registered throws.
        getContext().unregisterReceiver(timeReceiver);
        super.onDetachedFromWindow();
    }
}
