/*
 * Fetches "api/genres" and wraps each item as a Genera inside a GeneraResult; RadioRequest has the
 * same shape for radios.
 */
package com.music.you.tube.net.request;

import com.music.you.tube.net.model.Genera;
import com.music.you.tube.net.result.GeneraResult;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The discovery blocks (genres).
 */
public class GeneraRequest extends ApiRequest<GeneraResult> {

    public GeneraRequest() {
        add("genres");
    }

    @Override
    protected GeneraResult parse(JSONObject json) throws JSONException {
        List<JSONObject> items = items(json);
        // Missing or empty "items" yields null, which execute turns into onNoData.
        if (items == null) return null;
        List<Genera> list = new ArrayList<>();
        // Keeps the item order from the answer.
        for (JSONObject item : items) list.add(new Genera(item));
        return new GeneraResult(list);
    }
}
