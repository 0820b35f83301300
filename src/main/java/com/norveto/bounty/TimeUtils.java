/*
 * Converts between duration strings and milliseconds. parseTime reads a whole number with an
 * optional s, m or h suffix (no suffix means seconds), and formatTime prints milliseconds as
 * hours, minutes and seconds without leading zero units.
 */
package com.norveto.bounty;

public class TimeUtils {
    /**
     * For example " 5M " is trimmed and lowercased to "5m", giving 300000, and "90" gives 90000.
     * Blank or non-integer input such as "1.5m" returns -1, while "-5s" parses to -5000, so
     * callers must check the sign.
     */
    public static long parseTime(String timeString) {
        if (timeString == null || timeString.isBlank()) return -1;
        timeString = timeString.trim().toLowerCase();
        long value;
        long multiplier;
        if (timeString.endsWith("s")) {
            try {
                value = Long.parseLong(timeString.substring(0, timeString.length() - 1));
                multiplier = 1000L;
            } catch (NumberFormatException e) {
                return -1;
            }
        } else if (timeString.endsWith("m")) {
            try {
                value = Long.parseLong(timeString.substring(0, timeString.length() - 1));
                multiplier = 60 * 1000L;
            } catch (NumberFormatException e) {
                return -1;
            }
        } else if (timeString.endsWith("h")) {
            try {
                value = Long.parseLong(timeString.substring(0, timeString.length() - 1));
                multiplier = 3600 * 1000L;
            } catch (NumberFormatException e) {
                return -1;
            }
        } else {
            try {
                value = Long.parseLong(timeString);
                multiplier = 1000L;
            } catch (NumberFormatException e) {
                return -1;
            }
        }
        // 2h gives 2 × 3600000 = 7200000.
        return value * multiplier;
    }

    /**
     * For example 3725000 gives "1h 2m 5s" and 65000 gives "1m 5s". Once hours are shown, minutes
     * stay even when zero: 3605000 gives "1h 0m 5s".
     */
    public static String formatTime(long milliseconds) {
        long seconds = milliseconds / 1000;
        long hours = seconds / 3600;
        long minutes = (seconds % 3600) / 60;
        long secs = seconds % 60;
        if (hours > 0) {
            return String.format("%dh %dm %ds", hours, minutes, secs);
        } else if (minutes > 0) {
            return String.format("%dm %ds", minutes, secs);
        } else {
            return String.format("%ds", secs);
        }
    }
}
