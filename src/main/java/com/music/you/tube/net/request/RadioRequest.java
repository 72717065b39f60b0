/*
 * Fetches "api/radios" and wraps each item in the same Genera model as the genres, returned as a
 * RadioResult.
 */
package com.music.you.tube.net.request;

import com.music.you.tube.net.model.Genera;
import com.music.you.tube.net.result.RadioResult;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The radio blocks.
 */
public class RadioRequest extends ApiRequest<RadioResult> {

    public RadioRequest() {
        add("radios");
    }

    @Override
    protected RadioResult parse(JSONObject json) throws JSONException {
        List<JSONObject> items = items(json);
        // Missing or empty "items" gives null, which execute reports as onNoData.
        if (items == null) return null;
        List<Genera> list = new ArrayList<>();
        for (JSONObject item : items) list.add(new Genera(item));
        return new RadioResult(list);
    }
}
