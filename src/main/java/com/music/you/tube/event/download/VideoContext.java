/*
 * Holds one Android Context and one video together. The constructor sets both, and the shown code
 * only reads them back through the getters.
 */
package com.music.you.tube.event.download;

import android.content.Context;

import com.music.you.tube.greendao.entity.YouTubeVideo;

public class VideoContext {

    private Context context;
    private YouTubeVideo video;

    public VideoContext(Context context, YouTubeVideo video) {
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
