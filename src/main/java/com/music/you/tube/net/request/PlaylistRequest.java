/*
 * Fetches "api/playlists" for one block and turns each item into PlayLists. Call setId before load
 * or execute; without it no "id" parameter is sent.
 */
package com.music.you.tube.net.request;

import com.music.you.tube.net.model.PlayLists;
import com.music.you.tube.net.result.PlayListResult;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The playlists of one block (genre or radio), by the block's id.
 */
public class PlaylistRequest extends ApiRequest<PlayListResult> {

    public PlaylistRequest() {
        add("playlists");
    }

    public void setId(String id) {
        // A second call replaces the earlier id, since both use the key "id". After setId("7"),
        // the URL ends in "api/playlists?id=7".
        add(Collections.singletonMap("id", id));
    }

    @Override
    protected PlayListResult parse(JSONObject json) throws JSONException {
        List<JSONObject> items = items(json);
        // No items gives null, which is reported as onNoData.
        if (items == null) return null;
        List<PlayLists> list = new ArrayList<>();
        for (JSONObject item : items) list.add(new PlayLists(item));
        return new PlayListResult(list);
    }
}
