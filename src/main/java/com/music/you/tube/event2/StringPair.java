package com.music.you.tube.event2;

/**
 * Two strings, held as given and both allowed to be null.
 */
public class StringPair {
    String first;
    String second;

    public StringPair(String first, String second) {
        this.first = first;
        this.second = second;
    }

    public String getSecond() {
        return second;
    }

    public String getFirst() {
        return first;
    }
}
