/*
 * Wraps a WebView that plays videos through a bundled HTML page and turns the page's script calls
 * into typed PlayerCallback calls. initialize must run before anything else: it stores the
 * callback, reads the stored quality, enables script and installs the Bridge. loadVideo then
 * builds the page from the asset with the video id and quality filled in. Every later command is a
 * plain script string run in the page. Bridge reports update the cached state, duration, quality
 * and levels before they notify the callback, so the getters already hold the new value inside
 * each callback.
 */
package com.music.you.tube;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.music.you.tube.util.AppPreferences;
import com.music.you.tube.util.Logger;
import com.music.you.tube.util.MainHandler;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * The app's YouTube player: a WebView showing YouTube's iframe player through the page
 * assets/youtube_player.html. Java drives the page by running its script; the page reports back
 * through the "Android" JavaScript interface, whose calls are handed to the PlayerCallback on the
 * main thread.
 */
public class YoutubePlayerView extends WebView {
    private static final String PAGE = "youtube_player.html";

    /**
     * UNLAUNCHER: no video loaded yet; NONE: a video is being loaded; STOPED: stop() was called.
     * The others are the iframe player's own states.
     */
    public enum STATE {
        UNLAUNCHER, NONE, UNSTARTED, ENDED, PLAYING, PAUSED, BUFFERING, CUED, STOPED
    }

    public interface PlayerCallback {
        void onReady();

        void onLoadStarted(String url);

        void onLoadEnded(String url);

        void onTimeChanged(double time);

        void onError(String reason);

        void onDurationChanged(double duration);

        void onStateChanged(STATE state);

        void onVideoQualityChanged(String quality);

        void onLog(String message);

        void onPlaybackQualitySet(String quality);

        void onPlaybackQualityGet(String quality);

        void onAvailableQualities(String qualities);
    }

    private PlayerCallback callback;
    /**
     * Starts as UNLAUNCHER and changes only through changeState, which runs on loads, on stop and
     * on states the page reports.
     */
    private STATE state = STATE.UNLAUNCHER;
    /** The quality asked for, used by every load. */
    private String quality;
    /** The last quality and levels the page reported. */
    private String playbackQuality;
    private String[] qualityLevels = new String[0];
    /**
     * The last duration passed to onDurationChanged; onTime compares each report against it to
     * decide whether to notify.
     */
    private double duration;

    public YoutubePlayerView(Context context) {
        super(context);
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public void initialize(PlayerCallback playerCallback, WebChromeClient chromeClient) {
        callback = playerCallback;
        // Read once here; every later load uses this value unless setPlaybackQuality replaces it.
        quality = AppPreferences.getQuality();
        getSettings().setJavaScriptEnabled(true);
        // Lets the page start playback on its own, without a tap on the WebView.
        getSettings().setMediaPlaybackRequiresUserGesture(false);
        // The page reaches every method of Bridge marked with JavascriptInterface under this name.
        addJavascriptInterface(new Bridge(), "Android");
        setWebChromeClient(chromeClient);
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                if (callback != null) callback.onLoadStarted(url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (callback != null) callback.onLoadEnded(url);
            }
        });
    }

    /**
     * Loads the player page for this video; it reports onReady once the player can play.
     */
    public void loadVideo(String id) {
        startLoad();
        // JSONObject.quote wraps the value in double quotes and escapes it, so each placeholder
        // receives a complete script string literal; the id abc becomes "abc".
        String page = readPage().replace("__VIDEO_ID__", JSONObject.quote(id))
                .replace("__QUALITY__", JSONObject.quote(quality));
        // YouTube's player needs a web origin; a file:// page is refused.
        loadDataWithBaseURL("https://www.youtube.com", page, "text/html", "utf-8", null);
    }

    /**
     * Loads another video into the running player, starting at the given second.
     */
    public void loadVideoAt(String id, double seconds) {
        startLoad();
        // Numbers are appended in Java's double format, so the id abc at 90 seconds produces
        // loadVideoAt("abc", 90.0, ...) with the quoted quality last.
        run("loadVideoAt(" + JSONObject.quote(id) + ", " + seconds + ", " + JSONObject.quote(quality) + ")");
    }

    public void play() {
        run("player.playVideo()");
    }

    /**
     * Starts the loaded video from where it stands, or from its beginning when it had not begun
     * or had ended.
     */
    public void start() {
        play();
    }

    public void pause() {
        run("player.pauseVideo()");
    }

    /**
     * The iframe player reports no state of its own for a stop, so STOPED is reported here.
     */
    public void stop() {
        run("player.stopVideo()");
        changeState(STATE.STOPED);
    }

    public void seekTo(double seconds) {
        // The true argument is the iframe API's allowSeekAhead flag, which lets the player fetch
        // beyond what it has buffered.
        run("player.seekTo(" + seconds + ", true)");
    }

    public void setPlaybackQuality(String value) {
        // Stored first, so later loads also ask for this quality whatever the page reports back.
        quality = value;
        run("setQuality(" + JSONObject.quote(value) + ")");
    }

    /**
     * Returns the levels last reported and asks the page to report them again.
     */
    public String[] getAvailableQualityLevels() {
        run("reportQualityLevels()");
        // The returned array comes from an earlier report and is empty until the page has answered
        // once.
        return qualityLevels;
    }

    /**
     * Returns the quality last reported and asks the page to report it again.
     */
    public String getPlaybackQuality() {
        run("reportQuality()");
        // Null until the page has reported a quality at least once.
        return playbackQuality;
    }

    public STATE getPlayerState() {
        return state;
    }

    @Override
    public void destroy() {
        // Cleared before the view is destroyed, so dispatches that were already posted find it
        // null and do nothing.
        callback = null;
        removeJavascriptInterface("Android");
        super.destroy();
    }

    /**
     * A new video's duration is reported anew, even when it equals the last one's.
     */
    private void startLoad() {
        duration = 0;
        // The callback learns that a load is under way before the page answers with a state of its
        // own.
        changeState(STATE.NONE);
    }

    private void changeState(STATE value) {
        state = value;
        // Notifies on every call, even when the value equals the current state.
        if (callback != null) callback.onStateChanged(value);
    }

    private void run(String script) {
        // The script result is never read, and the script runs asynchronously in the page, after
        // this method has returned.
        evaluateJavascript(script, null);
    }

    private String readPage() {
        try (InputStream in = getContext().getAssets().open(PAGE)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // Copies the asset in 4 KB chunks and stops when read returns -1 at the end of the
            // stream.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            // Decoded as UTF-8, so non-ASCII text in the page survives.
            return out.toString("UTF-8");
        } catch (IOException e) {
            Logger.error("player page missing", e);
            return "";
        }
    }

    /**
     * Script calls arrive on a WebView thread; each is handed to the main thread, and dropped once
     * the view is destroyed.
     */
    private void dispatch(final Runnable task) {
        MainHandler.getHandler().post(() -> {
            // The check happens when the task runs on the main thread, not when it is posted, so a
            // destroy between the two drops the call.
            if (callback != null) task.run();
        });
    }

    private class Bridge {
        @JavascriptInterface
        public void onReady() {
            dispatch(() -> callback.onReady());
        }

        /**
         * The iframe player's codes: -1 unstarted, 0 ended, 1 playing, 2 paused, 3 buffering,
         * 5 cued.
         */
        @JavascriptInterface
        public void onStateChange(final int code) {
            // Code 4 and any unknown code map to null and are dropped without a state change; code
            // 2, for example, becomes PAUSED.
            final STATE value = code == -1 ? STATE.UNSTARTED : code == 0 ? STATE.ENDED
                    : code == 1 ? STATE.PLAYING : code == 2 ? STATE.PAUSED
                    : code == 3 ? STATE.BUFFERING : code == 5 ? STATE.CUED : null;
            if (value != null) dispatch(() -> changeState(value));
        }

        /**
         * A changed duration is reported before the time, so listeners of the time read the new
         * duration.
         */
        @JavascriptInterface
        public void onTime(final double time, final double length) {
            dispatch(() -> {
                // Compares exact doubles. After a load the cached duration is 0, so the first
                // report of 212.5 notifies and later reports with the same length do not.
                if (length != duration) {
                    duration = length;
                    callback.onDurationChanged(length);
                }
                callback.onTimeChanged(time);
            });
        }

        @JavascriptInterface
        public void onQualityChange(final String value) {
            dispatch(() -> {
                // Cached before the callback runs, so getPlaybackQuality already returns the new
                // value inside it.
                playbackQuality = value;
                callback.onVideoQualityChanged(value);
            });
        }

        @JavascriptInterface
        public void onQualitySet(final String value) {
            dispatch(() -> callback.onPlaybackQualitySet(value));
        }

        @JavascriptInterface
        public void onQuality(final String value) {
            dispatch(() -> {
                playbackQuality = value;
                callback.onPlaybackQualityGet(value);
            });
        }

        @JavascriptInterface
        public void onQualityLevels(final String levels) {
            dispatch(() -> {
                // Comma-separated text such as a,b,c becomes three entries, while the callback
                // still receives the raw text.
                qualityLevels = levels.split(",");
                callback.onAvailableQualities(levels);
            });
        }

        @JavascriptInterface
        public void onError(final String reason) {
            dispatch(() -> callback.onError(reason));
        }

        @JavascriptInterface
        public void onLog(final String message) {
            dispatch(() -> callback.onLog(message));
        }
    }
}
