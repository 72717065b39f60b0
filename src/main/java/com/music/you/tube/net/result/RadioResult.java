/*
 * Types the radio blocks from RadioRequest, reusing the Genera model.
 */
package com.music.you.tube.net.result;

import com.music.you.tube.net.model.Genera;

import java.util.List;

public class RadioResult extends ListResult<Genera> {

    public RadioResult(List<Genera> items) {
        super(items);
    }
}
