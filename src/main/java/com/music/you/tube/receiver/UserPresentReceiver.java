/*
 * A base receiver that narrows broadcasts to the unlock event and hands it to an overridable hook.
 */
package com.music.you.tube.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.music.you.tube.util.Logger;

/**
 * Registered at run time with createIntentFilter(); USER_PRESENT (the keyguard was unlocked)
 * reaches onUserPresent, which subclasses override.
 */
public class UserPresentReceiver extends BroadcastReceiver {

    public static IntentFilter createIntentFilter() {
        return new IntentFilter(Intent.ACTION_USER_PRESENT);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Rechecks the action, so a receiver registered with a wider filter still reaches
        // onUserPresent only on unlock.
        if (Intent.ACTION_USER_PRESENT.equals(intent.getAction())) {
            onUserPresent(context, intent);
        }
    }

    /**
     * The default only logs; subclasses override it without needing to call super.
     */
    protected void onUserPresent(Context context, Intent intent) {
        Logger.debug("User present");
    }
}
