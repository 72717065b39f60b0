/*
 * Builds a popup of artist names anchored to a view and reports the chosen Artist to a listener.
 */
package com.music.you.tube.util;

import android.app.Activity;
import android.widget.PopupMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.music.you.tube.net.model.Artist;

import java.util.List;

/**
 * The player's artist menu: one item per artist of the playing video.
 */
public class ArtistPopupMenu {

    public interface ArtistSelectListener {
        void onArtistSelected(Artist artist);
    }

    public static void showArtistMenu(Activity activity, View anchor, final List<Artist> artists, final ArtistSelectListener listener) {
        PopupMenu popupMenu = new PopupMenu(activity, anchor);
        for (int i = 0; i < artists.size(); i++) {
            // The item id is the list index, so a click maps straight back to artists.get(id). The
            // order argument keeps the menu in list order.
            popupMenu.getMenu().add(Menu.NONE, i, i, artists.get(i).getName());
        }
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Uses the same list captured when the menu was built; returning true marks the
                // click as handled.
                listener.onArtistSelected(artists.get(item.getItemId()));
                return true;
            }
        });
        popupMenu.show();
    }
}
