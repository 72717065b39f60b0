/*
 * Asks the backend for the artists of one video and turns the "items" array into an ArtistResult.
 * It sets no path itself, so the path and the video_id parameter must both be added before
 * enqueue.
 */
package com.music.you.tube.net.request;

import com.music.you.tube.net.callback.ApiCallback;
import com.music.you.tube.net.model.Artist;
import com.music.you.tube.net.result.ArtistResult;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * The artists of a video. The caller adds the path ("artist") and buildParams(videoId).
 */
public class ArtistRequest extends ApiRequest<ArtistResult> {

    public static Map<String, String> buildParams(String videoId) {
        // An immutable single-entry map; add copies it into the request's own map.
        return Collections.singletonMap("video_id", videoId);
    }

    public void enqueue(ApiCallback<ArtistResult> callback) {
        // Behaves exactly like execute.
        execute(callback);
    }

    @Override
    protected ArtistResult parse(JSONObject json) throws JSONException {
        List<JSONObject> items = items(json);
        // No items means no result, which execute reports as onNoData.
        if (items == null) return null;
        List<Artist> list = new ArrayList<>();
        for (JSONObject item : items) list.add(new Artist(item));
        return new ArtistResult(list);
    }
}
