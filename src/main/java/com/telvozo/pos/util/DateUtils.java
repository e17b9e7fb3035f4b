/*
 * Converts a LocalDate to a Date at midnight in the JVM's default time zone, and formats dates as
 * day/month/year.
 */
package com.telvozo.pos.util;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Date;

public class DateUtils {

    public static final SimpleDateFormat formatterDayMonthYear = new SimpleDateFormat("dd/MM/yyyy");

    public static Date asDate(LocalDate localDate) {
        return Date.from(localDate.atStartOfDay(ZoneId.systemDefault()).toInstant());
    }

    public static String formatDate(Date date) {
        // Creates a new formatter on each call because SimpleDateFormat keeps state while
        // formatting.
        return new SimpleDateFormat("dd/MM/yyyy").format(date);
    }

    /** Today at midnight. */
    public static Date getToday() {
        return asDate(LocalDate.now());
    }
}
