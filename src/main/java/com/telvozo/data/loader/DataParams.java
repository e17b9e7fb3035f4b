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

    PreparedStatement ps;

    public abstract void writeValues() throws BasicException;

    public void setInt(int index, int value) throws BasicException {
        try {
            ps.setInt(index, value);
        } catch (SQLException ex) {
            throw new BasicException(ex.getMessage(), ex);
        }
    }

    public void setString(int index, String value) throws BasicException {
        try {
            ps.setString(index, value);
        } catch (SQLException ex) {
            throw new BasicException(ex.getMessage(), ex);
        }
    }

    public void setDouble(int index, double value) throws BasicException {
        try {
            ps.setDouble(index, value);
        } catch (SQLException ex) {
            throw new BasicException(ex.getMessage(), ex);
        }
    }

    public void setBoolean(int index, boolean value) throws BasicException {
        try {
            ps.setBoolean(index, value);
        } catch (SQLException ex) {
            throw new BasicException(ex.getMessage(), ex);
        }
    }

    public void setTimestamp(int index, Date value) throws BasicException {
        try {
            ps.setTimestamp(index, value == null ? null : new Timestamp(value.getTime()));
        } catch (SQLException ex) {
            throw new BasicException(ex.getMessage(), ex);
        }
    }
}
