/*
 * Turns a duration in milliseconds into a clock string, and shows hours only when there is at
 * least one.
 */
package dj.dd.indianmxplayer.View;

import java.util.Locale;

public class DurationFormatter {

    /** 65,000 gives "01:05"; with hours, 3,723,000 gives "1:02:03". */
    public static String format(int millis) {
        int seconds = millis / 1000;
        int hours = seconds / 3600;
        // Minutes within the hour: 3,723 seconds gives 3,723 / 60 = 62, and 62 % 60 = 2.
        int minutes = seconds / 60 % 60;
        seconds = seconds % 60;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }
}
