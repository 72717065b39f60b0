/*
 * Fire-and-forget report that carries video_id and reason as a POST form through send.
 */
package com.music.you.tube.net.request;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Reports a video that failed to play. The caller adds the path ("video_play_fail") and
 * buildParams(videoId, reason), then sends it.
 */
public class PlayFailReport extends ApiRequest<Void> {

    public static Map<String, String> buildParams(String videoId, String reason) {
        // Uses a HashMap, so the order of the two fields in the form body is not fixed.
        Map<String, String> params = new HashMap<>();
        params.put("video_id", videoId);
        params.put("reason", reason);
        return params;
    }

    @Override
    protected Void parse(JSONObject json) {
        // Always null, so through execute this request would always end in onNoData; send never
        // calls parse.
        return null;
    }
}
