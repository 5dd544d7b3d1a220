// Replacement for the com.nvp utility library: duration and date formatting.
package com.nvp.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {

    /** Style 1: "mm:ss", or "h:mm:ss" when there are hours; style 2: "hh:mm:ss". */
    public static String formatDuration(long millis, int style) {
        long seconds = millis / 1000;
        long hours = seconds / 3600;
        long minutes = seconds / 60 % 60;
        seconds %= 60;
        if (style == 2) {
            return String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, seconds);
        }
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }

    /** The current date and time in a SimpleDateFormat pattern. */
    public static String formatCurrentDate(String pattern) {
        return new SimpleDateFormat(pattern, Locale.US).format(new Date());
    }
}
