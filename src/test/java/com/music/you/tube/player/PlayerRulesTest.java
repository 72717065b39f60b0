/*
 * Checks the play service's queue rules and how player page callbacks become bus events, as a
 * subclass of Player so its service() and page() helpers are at hand. Each test starts from a
 * fresh service holding four videos, v0 to v3, with index 3 current. The play-mode test steps
 * through next and previous under each mode. The event test collects every bus event and matches
 * them, in order, against the page states fed in.
 */
package com.music.you.tube.player;

import android.content.Intent;

import com.music.you.tube.TestApp;
import com.music.you.tube.event.music.*;
import com.music.you.tube.event.player.*;
import com.music.you.tube.greendao.entity.YouTubeVideo;
import com.music.you.tube.util.AppPreferences;
import com.music.you.tube.util.QualityUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.*;
import org.robolectric.Robolectric;

import java.util.*;

import static org.junit.Assert.*;

public class PlayerRulesTest extends Player {
    /**
     * Filled by on() once the test registers with EventBus; each test instance gets its own list.
     */
    private final List<Object> events = new ArrayList<>();

    /**
     * Subscribing to Object receives every posted event, since EventBus also delivers events to
     * subscribers of their supertypes.
     */
    @Subscribe
    public void on(Object event) {
        events.add(event);
    }

    @Before
    public void setUp() {
        TestApp.service = Robolectric.buildService(PlayService.class).create();
        service().replaceVideos(queue(0, 4), 3);
    }

    private static List<YouTubeVideo> queue(int from, int to) {
        List<YouTubeVideo> list = new ArrayList<>();
        for (int i = from; i < to; i++) {
            list.add(new YouTubeVideo("v" + i, "title " + i, "", "3:00", "1 views"));
        }
        return list;
    }

    /** As many nexts as videos queued play each once and come back. */
    private static void walksShuffleOrder(int size) {
        // Each playNext returns the index it played. Size distinct indices mean nothing repeats
        // within one pass, and landing back on start means a pass covers exactly the queue.
        int start = service().getCurrentIndex();
        Set<Integer> played = new HashSet<>();
        for (int i = 0; i < size; i++) {
            played.add(service().playNext());
        }
        assertEquals(size, played.size());
        assertEquals(start, service().getCurrentIndex());
    }

    @Test
    public void nextAndPreviousFollowThePlayMode() {
        PlayService service = service();
        // Loop and one are played through the buttons in PlayerJobsTest.controls.
        AppPreferences.setPlayMode(PlayModeEnum.ONECE.getValue());
        // In ONECE mode next at the last index stays at 3, and previous at index 0 stays at 0;
        // neither wraps.
        service.playNext();
        assertEquals(3, service.getCurrentIndex());
        service.playIndex(0);
        service.playPrevious();
        assertEquals(0, service.getCurrentIndex());
        service.playNext();
        assertEquals(1, service.getCurrentIndex());
        AppPreferences.setPlayMode(PlayModeEnum.SHUFFLE.getValue());
        walksShuffleOrder(4);
        int before = service.getCurrentIndex();
        service.playNext();
        // Previous after a shuffled next returns the index played before it, not a fresh random
        // one.
        assertEquals(before, service.playPrevious());
        // Videos appended while shuffling join the order once each.
        service.appendVideos(queue(4, 7));
        walksShuffleOrder(7);
        // With nothing queued, next and previous media actions play nothing.
        PlayService empty = Robolectric.buildService(PlayService.class).create().get();
        empty.onStartCommand(new Intent("podcast.music.ACTION_MEDIA_NEXT"), 0, 1);
        empty.onStartCommand(new Intent("podcast.music.ACTION_MEDIA_PREVIOUS"), 0, 2);
        assertEquals(-1, empty.getCurrentIndex());
    }

    @Test
    public void pageEventsReachTheHandlersOfTheirState() throws Exception {
        EventBus.getDefault().register(this);
        Object[][] states = {{1, MusicPlayingEvent.class}, {2, MusicPauseEvent.class}, {3, BufferingEvent.class},
                {5, PlayerCuedEvent.class}, {0, MusicCompleteEvent.class}, {-1, null}};
        for (Object[] state : states) {
            page("onStateChange", state[0]);
            // A row with a class removes the oldest event and checks its type. The -1 row expects
            // nothing, so a leftover event from an earlier state also fails here.
            assertTrue(state[1] == null ? events.isEmpty() : ((Class<?>) state[1]).isInstance(events.remove(0)));
        }
        service().getPlayerView().stop();
        assertTrue(events.remove(0) instanceof MusicStopEvent);
        page("onQualityLevels", "hd1080,large");
        page("onQualityChange", "large");
        assertTrue(events.isEmpty());
        // A new load forgets the last video's levels.
        service().playIndex(0);
        assertArrayEquals(new String[]{"default"}, QualityUtil.getQualities());
    }
}
