/*
 * Formats a date with a given pattern in the US locale, so BI logs do not follow the device
 * language.
 */
package com.ixraro.isdk.mbi.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Dates in the BI logs.
 */
public class DateUtils {

    public static String formatDate(Date date, String pattern) {
        // A new formatter is made for each call because SimpleDateFormat instances are not
        // thread-safe.
        return new SimpleDateFormat(pattern, Locale.US).format(date);
    }
}
