/*
 * Fetches "api/clock_key" and returns the "key" field as a string.
 */
package com.music.you.tube.net.request;

import org.json.JSONObject;

/**
 * The clock key; an empty key counts as no data.
 */
public class ClockKeyRequest extends ApiRequest<String> {

    public ClockKeyRequest() {
        add("clock_key");
    }

    @Override
    protected String parse(JSONObject json) {
        String key = json.optString("key");
        // A missing "key" also reads as empty, so it ends in onNoData too.
        return key.isEmpty() ? null : key;
    }
}
