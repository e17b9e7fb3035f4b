package com.telvozo.pos.util;

import com.telvozo.pos.forms.AppConfig;
import com.telvozo.pos.ticket.PrinterInfo;

/**
 * The printers of the settings: printer.ticket and printer.label, each host:port of a raw network
 * printer.
 */
public class PrinterUtils {

    /** The label printer, or null when printer.label is not set. */
    public static PrinterInfo getPrinterLabel() {
        return getPrinter("printer.label");
    }

    /** The ticket printer, or null when printer.ticket is not set. */
    public static PrinterInfo getPrinterTicket() {
        return getPrinter("printer.ticket");
    }

    private static PrinterInfo getPrinter(String key) {
        AppConfig config = new AppConfig(FilerUtils.getInstance().getFileProperties());
        config.load();
        String value = config.getProperty(key);
        if (value == null || value.trim().isEmpty()) {
            return null;
        }
        int colon = value.lastIndexOf(':');
        return new PrinterInfo(value.substring(0, colon).trim(), Integer.parseInt(value.substring(colon + 1).trim()));
    }
}
