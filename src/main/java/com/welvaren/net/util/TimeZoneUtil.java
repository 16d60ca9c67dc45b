package com.welvaren.net.util;

import java.util.Locale;
import java.util.TimeZone;

public class TimeZoneUtil {

    /**
     * The device's current offset from GMT in the form "GMT+08:00" (daylight saving included).
     */
    public static String getTimeZone() {
        int offsetMinutes = TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 60000;
        char sign = offsetMinutes < 0 ? '-' : '+';
        offsetMinutes = Math.abs(offsetMinutes);
        return String.format(Locale.US, "GMT%c%02d:%02d", sign, offsetMinutes / 60, offsetMinutes % 60);
    }
}
