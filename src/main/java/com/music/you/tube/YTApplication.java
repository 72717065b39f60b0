/*
 * Keeps a static reference to the running application so code without a Context can reach it, plus
 * the foreground activity. Both references live as long as the process does.
 */
package com.music.you.tube;

import android.app.Application;
import android.content.Context;

import com.music.you.tube.activity.BaseActivity;

/**
 * The application: a static handle on itself for code without a context, and the screen that is
 * currently in the foreground (set by BaseActivity while resumed, null otherwise).
 */
public class YTApplication extends Application {
    private static YTApplication instance;
    private BaseActivity currentActivity;

    @Override
    public void onCreate() {
        super.onCreate();
        // getInstance and getContext read this field, so they return usable values only once
        // onCreate has run.
        instance = this;
    }

    public static YTApplication getInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance.getApplicationContext();
    }

    public BaseActivity getCurrentActivity() {
        return currentActivity;
    }

    public void setCurrentActivity(BaseActivity activity) {
        currentActivity = activity;
    }
}
