/*
 * Binds a single String to placeholder 1. The shared INSTANCE holds no state.
 */
package com.telvozo.data.loader;

import java.sql.PreparedStatement;
import java.sql.SQLException;

public class SerializerWriteString implements SerializerWrite {

    public static final SerializerWrite INSTANCE = new SerializerWriteString();

    @Override
    public void writeValues(PreparedStatement ps, Object params) throws SQLException {
        // A null params binds SQL NULL through setString.
        ps.setString(1, (String) params);
    }
}
