/*
 * Wraps a single Android Intent so it can be passed around as one object.
 */
package com.music.you.tube.event.download;

import android.content.Intent;

public class IntentHolder {

    private Intent intent;

    public IntentHolder(Intent intent) {
        this.intent = intent;
    }

    public Intent getIntent() {
        return intent;
    }
}
