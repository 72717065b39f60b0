/*
 * Robolectric tests that media-button and headset broadcasts reach PlayService and drive a
 * three-video queue. Play/pause and the headset hook toggle according to the last reported player
 * state, next and previous move through the queue, stop pauses, and unplugging pauses. Effects are
 * read from the last script evaluated in the player view and from the current video. The second
 * test checks which events lead to no service start: key up, repeated presses, keys other than
 * media keys, and plugging in. It also checks that an unplug while paused changes nothing.
 */
package com.music.you.tube.lock;

import android.content.Intent;
import android.view.KeyEvent;

import com.music.you.tube.greendao.entity.YouTubeVideo;
import com.music.you.tube.player.PlayService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

import static com.music.you.tube.lock.Lock.*;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class MediaButtonsTest {
    @After
    public void tearDown() throws Exception {
        close();
    }

    private static void playThree() throws Exception {
        // The three videos are passed as the "videos" extra, and playback starts on the first.
        play(new Intent().putExtra("videos", new ArrayList<>(Arrays.asList(new YouTubeVideo("v1", "First", "", "PT3M", "1"),
                new YouTubeVideo("v2", "Second", "", "PT3M", "1"), new YouTubeVideo("v3", "Third", "", "PT3M", "1")))));
    }

    /**
     * Builds a key event with both times at 0. It returns whether the broadcast led to a service
     * start.
     */
    private static boolean press(int action, int code, int repeat) {
        KeyEvent key = new KeyEvent(0, 0, action, code, repeat);
        return broadcast(new Intent(Intent.ACTION_MEDIA_BUTTON).putExtra(Intent.EXTRA_KEY_EVENT, key));
    }

    private static boolean press(int code) {
        return press(KeyEvent.ACTION_DOWN, code, 0);
    }

    /**
     * In ACTION_HEADSET_PLUG, state 0 means unplugged and 1 means plugged in.
     */
    private static boolean headset(int state) {
        return broadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", state));
    }

    @Test
    public void mediaButtonsAndUnpluggedHeadsetReachPlayService() throws Exception {
        playThree();
        // play left the state at 1 (playing), so the toggle pauses. After state 2 (paused), the
        // headset hook plays again.
        press(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE);
        assertEquals("player.pauseVideo()", lastScript());
        page(2);
        press(KeyEvent.KEYCODE_HEADSETHOOK);
        assertEquals("player.playVideo()", lastScript());
        press(KeyEvent.KEYCODE_MEDIA_NEXT);
        assertEquals("Second", PlayService.getCurrentVideo().getTitle());
        press(KeyEvent.KEYCODE_MEDIA_PREVIOUS);
        assertEquals("First", PlayService.getCurrentVideo().getTitle());
        page(1);
        press(KeyEvent.KEYCODE_MEDIA_STOP);
        assertEquals("player.pauseVideo()", lastScript());
        // State 5 (cued in the iframe API) still turns stop into a pause.
        page(5);
        press(KeyEvent.KEYCODE_MEDIA_STOP);
        assertEquals("player.pauseVideo()", lastScript());
        page(1);
        // Unplugging while playing pauses.
        headset(0);
        assertEquals("player.pauseVideo()", lastScript());
    }

    @Test
    public void onlyFirstPressOfMediaKeysAndOnlyUnplugWhilePlaying() throws Exception {
        playThree();
        // The script left by starting playback, used as a baseline to show that nothing below
        // evaluates a new one.
        String script = lastScript();
        // A key up, a repeated down (repeat 1), a volume key and a plug-in each lead to no service
        // start.
        assertFalse(press(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE, 0));
        assertFalse(press(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_NEXT, 1));
        assertFalse(press(KeyEvent.KEYCODE_VOLUME_UP));
        assertFalse(headset(1));
        page(2);
        // An unplug while paused is still handed to the service, but it sends no script and the
        // current video stays the same.
        assertTrue(headset(0));
        assertEquals(script, lastScript());
        assertEquals("First", PlayService.getCurrentVideo().getTitle());
    }
}
