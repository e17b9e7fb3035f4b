/*
 * Binds a single Integer to placeholder 1. The shared INSTANCE holds no state.
 */
package com.telvozo.data.loader;

import java.sql.PreparedStatement;
import java.sql.SQLException;

public class SerializerWriteInteger implements SerializerWrite {

    public static final SerializerWrite INSTANCE = new SerializerWriteInteger();

    @Override
    public void writeValues(PreparedStatement ps, Object params) throws SQLException {
        // params must be a non-null Integer, since it is cast and unboxed.
        ps.setInt(1, (Integer) params);
    }
}
