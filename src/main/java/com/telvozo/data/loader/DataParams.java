/*
 * Lets a caller bind statement parameters in an anonymous subclass. SerializerWriteParams sets ps
 * and then calls writeValues, so the setters are only valid inside writeValues.
 */
package com.telvozo.data.loader;

import com.telvozo.basic.BasicException;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Date;

/**
 * Parameters of a sentence: writeValues() binds them into the statement being run.
 */
public abstract class DataParams {

    /**
     * Package-visible so SerializerWriteParams can set it just before binding.
     */
    PreparedStatement ps;

    public abstract void writeValues() throws BasicException;

    /**
     * Indexes follow JDBC and start at 1.
     */
    public void setInt(int index, int value) throws BasicException {
        bind(() -> ps.setInt(index, value));
    }

    public void setString(int index, String value) throws BasicException {
        bind(() -> ps.setString(index, value));
    }

    public void setDouble(int index, double value) throws BasicException {
        bind(() -> ps.setDouble(index, value));
    }

    public void setBoolean(int index, boolean value) throws BasicException {
        bind(() -> ps.setBoolean(index, value));
    }

    public void setTimestamp(int index, Date value) throws BasicException {
        // Keeps the same milliseconds as the date. A null date binds SQL NULL.
        bind(() -> ps.setTimestamp(index, value == null ? null : new Timestamp(value.getTime())));
    }

    /**
     * PreparedStatement setters throw the checked SQLException, which a Runnable cannot throw,
     * hence this interface.
     */
    private interface Binding {
        void run() throws SQLException;
    }

    private void bind(Binding binding) throws BasicException {
        try {
            binding.run();
        } catch (SQLException ex) {
            // Turns a binding failure into the layer's own exception, keeping the message and the
            // cause.
            throw new BasicException(ex.getMessage(), ex);
        }
    }
}
