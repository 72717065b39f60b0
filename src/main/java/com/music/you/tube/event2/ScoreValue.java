package com.music.you.tube.event2;

/**
 * Holds one double, fixed at construction.
 */
public class ScoreValue {
    private double value;

    public ScoreValue(double value) {
        this.value = value;
    }

    public double getValue() {
        return value;
    }
}
