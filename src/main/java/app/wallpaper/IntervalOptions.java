/*
 * Wallpaper-change intervals the user can pick from, as strings of seconds: one minute, one hour,
 * one day.
 */
package app.wallpaper;

public class IntervalOptions {
    private static final String ONE_HOUR = "3600";
    private static final String ONE_DAY = "86400";
    private static final String ONE_MINUTE = "60";

    public static String[] intervals = new String[]{ONE_MINUTE,ONE_HOUR, ONE_DAY};
}
