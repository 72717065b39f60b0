/*
 * Types the genre blocks from GeneraRequest; adds nothing to ListResult.
 */
package com.music.you.tube.net.result;

import com.music.you.tube.net.model.Genera;

import java.util.List;

public class GeneraResult extends ListResult<Genera> {

    public GeneraResult(List<Genera> items) {
        super(items);
    }
}
