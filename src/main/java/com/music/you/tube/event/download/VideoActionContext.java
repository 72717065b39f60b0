/*
 * Pairs an Android Context with one video. Both are set once in the constructor and only read
 * afterward, through the two getters.
 */
package com.music.you.tube.event.download;

import android.content.Context;

import com.music.you.tube.greendao.entity.YouTubeVideo;

public class VideoActionContext {
    private Context context;
    private YouTubeVideo video;

    public VideoActionContext(Context context, YouTubeVideo video) {
        this.context = context;
        this.video = video;
    }

    public Context getContext() {
        return context;
    }

    public YouTubeVideo getVideo() {
        return video;
    }
}
