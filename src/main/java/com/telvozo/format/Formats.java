/*
 * Formats amounts as French currency. The shared instance locks its NumberFormat on each call
 * because NumberFormat is not thread-safe.
 */
package com.telvozo.format;

import java.text.NumberFormat;
import java.util.Locale;

/**
 * Formats of the amounts shown and printed.
 */
public class Formats {

    public static final Formats CURRENCY = new Formats(NumberFormat.getCurrencyInstance(Locale.FRANCE));

    private final NumberFormat format;

    private Formats(NumberFormat format) {
        this.format = format;
    }

    public String formatValue(double value) {
        // CURRENCY is used from the FX thread and from timer and database threads. For example,
        // 12.5 becomes 12,50 followed by the euro sign.
        synchronized (format) {
            return format.format(value);
        }
    }
}
