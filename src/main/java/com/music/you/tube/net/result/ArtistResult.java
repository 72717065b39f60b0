/*
 * Types the Artist list from ArtistRequest; adds nothing to ListResult.
 */
package com.music.you.tube.net.result;

import com.music.you.tube.net.model.Artist;

import java.util.List;

public class ArtistResult extends ListResult<Artist> {

    public ArtistResult(List<Artist> items) {
        super(items);
    }
}
