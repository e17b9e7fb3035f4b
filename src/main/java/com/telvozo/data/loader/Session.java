/*
 * Opens one JDBC connection when constructed and hands that same connection to every sentence. A
 * failure to connect is rethrown as BasicException.
 */
package com.telvozo.data.loader;

import com.telvozo.basic.BasicException;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

/**
 * One JDBC connection to the database of the settings (db.URL).
 */
public class Session {

    private final Connection m_c;

    public Session(String url) throws BasicException {
        try {
            m_c = DriverManager.getConnection(url);
        } catch (SQLException ex) {
            throw new BasicException(ex.getMessage(), ex);
        }
    }

    public Connection getConnection() {
        return m_c;
    }
}
