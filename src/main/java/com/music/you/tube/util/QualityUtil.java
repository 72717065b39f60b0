/*
 * Maps the player's quality level names to menu labels and keeps, in a static field, the levels
 * reported for the current video. showQualityMenu lists the levels passed to it, stores the picked
 * one through AppPreferences and then tells the listener. LEVELS and LABELS are parallel arrays,
 * so an entry added to one needs its match at the same index in the other.
 */
package com.music.you.tube.util;

import android.content.Context;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

import java.util.Arrays;

/**
 * The player's quality levels: their labels, the levels the player reported for the current
 * video, and the menu to pick one.
 */
public class QualityUtil {
    private static final String[] LEVELS = {"default", "highres", "hd1080", "hd720", "large", "medium", "small", "tiny"};
    private static final String[] LABELS = {"Auto", "4K", "1080p", "720p", "480p", "360p", "240p", "144p"};
    /**
     * Shared by every caller; it keeps the last array set until setAvailableQualities replaces or
     * clears it.
     */
    private static String[] availableQualities;

    public interface QualityChangeListener {
        void onQualityChanged(String quality, String label);
    }

    /**
     * null clears the list when a new video loads.
     */
    public static void setAvailableQualities(String[] qualities) {
        availableQualities = qualities;
    }

    /**
     * The levels the player reported, or only automatic while none are known.
     */
    public static String[] getQualities() {
        // The fallback is a new one-entry array holding "default"; otherwise the stored array
        // itself is returned.
        return availableQualities != null ? availableQualities : new String[]{LEVELS[0]};
    }

    /**
     * Unknown levels, such as the player's "auto", read as Auto.
     */
    public static String getQualityLabel(String quality) {
        // indexOf gives -1 for an unknown or null level, and max turns that into 0, Auto; "hd720"
        // is index 3 and reads 720p.
        return LABELS[Math.max(0, Arrays.asList(LEVELS).indexOf(quality))];
    }

    /**
     * The picked level is stored as the preferred quality before the listener hears of it.
     */
    public static void showQualityMenu(Context context, View anchor, final String[] qualities, final QualityChangeListener listener) {
        PopupMenu menu = new PopupMenu(context, anchor);
        for (int i = 0; i < qualities.length; i++) {
            // The item id is the index into qualities, which the click handler uses to read the
            // level back.
            menu.getMenu().add(Menu.NONE, i, i, getQualityLabel(qualities[i]));
        }
        menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // qualities was captured when the menu was built, so a later setAvailableQualities
                // does not change what the ids point to.
                String quality = qualities[item.getItemId()];
                AppPreferences.setQuality(quality);
                listener.onQualityChanged(quality, getQualityLabel(quality));
                return true;
            }
        });
        menu.show();
    }
}
