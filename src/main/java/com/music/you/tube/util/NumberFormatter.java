/*
 * Static helpers that shorten counts for display: playlist sizes are cut down to tens, and view
 * counts are scaled by thousands with one truncated decimal.
 */
package com.music.you.tube.util;

import java.math.BigInteger;
import java.util.Locale;

public class NumberFormatter {
    /**
     * A playlist's video count as shown before "+": counts of ten or more are rounded down to tens.
     */
    public static long roundToTens(long count) {
        return count >= 10 ? count / 10 * 10 : count;
    }

    /**
     * A view count in short form: 950, 1.2K, 3.4M, 1.1B.
     */
    public static String formatCount(BigInteger count) {
        if (count == null) {
            return "0";
        }
        double value = count.doubleValue();
        String[] units = {"", "K", "M", "B"};
        int unit = 0;
        // Divides by 1000 until the value is below 1000 or the unit reaches B: 2,345,678 ends as
        // 2.345678 with unit M, and counts past billions stay in B, e.g. 5000B.
        while (value >= 1000 && unit < units.length - 1) {
            value /= 1000;
            unit++;
        }
        if (unit == 0) {
            return count.toString();
        }
        // Flooring before formatting truncates instead of rounding, so 1999 shows as 1.9K, never
        // 2K; a trailing .0 is then cut, so 1000 gives 1K.
        String text = String.format(Locale.US, "%.1f", Math.floor(value * 10) / 10);
        return (text.endsWith(".0") ? text.substring(0, text.length() - 2) : text) + units[unit];
    }
}
