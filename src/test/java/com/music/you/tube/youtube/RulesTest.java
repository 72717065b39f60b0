/*
 * Checks two rules without the UI: how ISO 8601 durations become clock text, and which playlists a
 * bulk import keeps and stores.
 */
package com.music.you.tube.youtube;

import com.music.you.tube.TestApp;
import com.music.you.tube.greendao.operator.PlayListVideoOperator;
import com.music.you.tube.loader.PlaylistImportLoader;
import com.music.you.tube.util.PlaylistUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.URL;
import java.util.Arrays;
import java.util.Collections;
import java.util.Scanner;

import static org.junit.Assert.*;

public class RulesTest extends Ui {

    @Test
    public void isoDurationsReadAsClockTimes() {
        assertEquals("4:13", PlaylistUtils.formatDuration("PT4M13S"));
        assertEquals("0:45", PlaylistUtils.formatDuration("PT45S"));
        assertEquals("10:00", PlaylistUtils.formatDuration("PT10M"));
        assertEquals("1:02:03", PlaylistUtils.formatDuration("PT1H2M3S"));
        assertEquals("1:00:07", PlaylistUtils.formatDuration("PT1H7S"));
        // Days fold into hours, so one day and two hours reads 26:00:00. Once hours appear,
        // minutes and seconds are padded to two digits.
        assertEquals("26:00:00", PlaylistUtils.formatDuration("P1DT2H"));
    }

    @Test
    public void importStoresEveryPageAndReturnsOnlyPlaylistsWithVideos() throws Exception {
        String query = "youtube/v3/search?part=id&type=playlist&q=Top+Pop+Right+Now&key=k";
        try (InputStream in = new URL(TestApp.startServer() + query).openStream()) {
            // The \\A delimiter makes next() return the whole response body in one token.
            String id = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next())
                    .getJSONArray("items").getJSONObject(0).getJSONObject("id").getString("playlistId");
            assertEquals(Collections.singletonList(id),
                    new PlaylistImportLoader(RuntimeEnvironment.getApplication(), Arrays.asList("PLnothing", id)).loadInBackground());
            // 60 stored videos means every page of the playlist was fetched, not just the first.
            assertEquals(60, PlayListVideoOperator.getInstance().loadByPlaylistId(id).size());
        }
    }
}
