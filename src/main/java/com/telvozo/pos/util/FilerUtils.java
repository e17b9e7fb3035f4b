/*
 * A single shared instance whose getFileProperties builds the path from the current user.home on
 * every call, so setting that property, as TestApp does, moves the file.
 */
package com.telvozo.pos.util;

import java.io.File;

/**
 * The settings folder, beside the log: user.home/dorreria-properties.
 */
public class FilerUtils {

    private static final FilerUtils INSTANCE = new FilerUtils();

    public static FilerUtils getInstance() {
        return INSTANCE;
    }

    public File getFileProperties() {
        return new File(System.getProperty("user.home") + File.separator + "dorreria-properties", "dorreria.properties");
    }
}
