/*
 * Types the playlists from PlaylistRequest; adds nothing beyond ListResult.
 */
package com.music.you.tube.net.result;

import com.music.you.tube.net.model.PlayLists;

import java.util.List;

public class PlayListResult extends ListResult<PlayLists> {

    public PlayListResult(List<PlayLists> items) {
        super(items);
    }
}
