package com.telvozo.data.loader;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Reads the current row of a result into an object.
 */
public interface SerializerRead {

    Object readValues(ResultSet rs) throws SQLException;
}
