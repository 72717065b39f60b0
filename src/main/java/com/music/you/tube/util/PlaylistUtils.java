/*
 * Static helpers with no shared state that turn playlist data into request parameters and display
 * text. They take ids from stored playlists, join video ids from API playlist items, and turn an
 * ISO-8601 duration into a clock string.
 */
package com.music.you.tube.util;

import android.text.TextUtils;

import com.google.api.services.youtube.model.PlaylistItem;
import com.music.you.tube.greendao.entity.YouTubePlaylist;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class PlaylistUtils {

    public static List<String> getPlaylistIds(List<YouTubePlaylist> playlists) {
        List<String> ids = new ArrayList<>();
        // Keeps the input order; an empty list gives an empty list.
        for (YouTubePlaylist playlist : playlists) {
            ids.add(playlist.getId());
        }
        return ids;
    }

    /**
     * The items' video ids joined by commas, as the id parameter of a videos request takes them.
     */
    public static String joinVideoIds(List<PlaylistItem> items) {
        List<String> ids = new ArrayList<>();
        for (PlaylistItem item : items) {
            // Each item must carry content details; ids follow item order, and an empty list joins
            // to an empty string.
            ids.add(item.getContentDetails().getVideoId());
        }
        return TextUtils.join(",", ids);
    }

    /**
     * An ISO-8601 duration as a clock: "PT4M13S" gives "4:13", "PT1H2M3S" gives "1:02:03", and
     * "PT45S" gives "0:45". Days count as 24 hours.
     */
    public static String formatDuration(String duration) {
        // number collects the digits in front of each designator letter and is reset after every
        // letter.
        long hours = 0, minutes = 0, seconds = 0, number = 0;
        boolean time = false;
        for (char c : duration.toCharArray()) {
            if (Character.isDigit(c)) {
                number = number * 10 + (c - '0');
                continue;
            }
            if (c == 'T') {
                time = true;
            } else if (c == 'D') {
                // Each day adds 24 hours, so "P1DT2H" gives "26:00:00".
                hours += number * 24;
            } else if (c == 'H') {
                hours += number;
            } else if (c == 'M' && time) {
                minutes = number;
            } else if (c == 'S') {
                seconds = number;
            }
            number = 0;
        }
        // Only hours switch the layout: "PT1H" gives "1:00:00" and "PT59M" gives "59:00". Minutes
        // and seconds are not carried upward, so "PT90M" gives "90:00" and "PT75S" gives "0:75".
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.US, "%d:%02d", minutes, seconds);
    }
}
