/*
 * Loads the settings file as UTF-8 properties and answers lookups by key. db.URL falls back to an
 * embedded Derby database stored next to the file.
 */
package com.telvozo.pos.forms;

import com.telvozo.pos.util.LogToFile;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Properties;

/**
 * The settings file. A missing file or key means the default.
 */
public class AppConfig {

    private final File configfile;
    private final Properties m_propsconfig = new Properties();

    public AppConfig(File configfile) {
        this.configfile = configfile;
    }

    public void load() {
        // Clearing first means a reload drops keys removed from the file. A missing file leaves no
        // keys at all.
        m_propsconfig.clear();
        if (configfile.exists()) {
            try (InputStreamReader in = new InputStreamReader(Files.newInputStream(configfile.toPath()), StandardCharsets.UTF_8)) {
                m_propsconfig.load(in);
            } catch (IOException ex) {
                // A read error is only logged, so callers then see defaults or null.
                LogToFile.log("sever", ex.getMessage(), ex);
            }
        }
    }

    public String getProperty(String key) {
        String value = m_propsconfig.getProperty(key);
        if (value == null && "db.URL".equals(key)) {
            // The Derby database lives in a "database" folder beside the settings file, and
            // ;create=true makes Derby create it on first use. Every other missing key gives null.
            return "jdbc:derby:" + new File(configfile.getParentFile(), "database").getPath() + ";create=true";
        }
        return value;
    }
}
