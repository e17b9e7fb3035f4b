package com.telvozo.data.loader;

import com.telvozo.basic.BasicException;

import java.sql.PreparedStatement;
import java.sql.SQLException;

/**
 * Binds the parameters of a sentence.
 */
public interface SerializerWrite {

    void writeValues(PreparedStatement ps, Object params) throws SQLException, BasicException;
}
