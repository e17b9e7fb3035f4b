/*
 * Hands the statement to the DataParams given as params and lets it bind its own values. The
 * shared INSTANCE holds no state.
 */
package com.telvozo.data.loader;

import com.telvozo.basic.BasicException;

import java.sql.PreparedStatement;

public class SerializerWriteParams implements SerializerWrite {

    public static final SerializerWrite INSTANCE = new SerializerWriteParams();

    @Override
    public void writeValues(PreparedStatement ps, Object params) throws BasicException {
        DataParams dp = (DataParams) params;
        // Must come before writeValues, since the setters use this statement.
        dp.ps = ps;
        dp.writeValues();
    }
}
