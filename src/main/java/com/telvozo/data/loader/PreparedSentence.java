/*
 * Runs one SQL statement on the session's single connection and prepares a new statement for each
 * call. list and find read rows through the reader, and exec runs updates. A non-null writer binds
 * the parameters passed in. SQL failures come out as BasicException, and each statement and result
 * set is closed when the call ends.
 */
package com.telvozo.data.loader;

import com.telvozo.basic.BasicException;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * One SQL sentence on the session: its parameters are bound by the writer and its rows read by
 * the reader.
 */
public class PreparedSentence {

    private final Session session;
    private final String sql;
    private final SerializerWrite writer;
    private final SerializerRead reader;

    public PreparedSentence(Session session, String sql, SerializerWrite writer, SerializerRead reader) {
        this.session = session;
        this.sql = sql;
        this.writer = writer;
        this.reader = reader;
    }

    /**
     * No reader is set here, so a sentence built this way can only be run with exec.
     */
    public PreparedSentence(Session session, String sql, SerializerWrite writer) {
        this(session, sql, writer, null);
    }

    private PreparedStatement prepare(Object params) throws SQLException, BasicException {
        PreparedStatement ps = session.getConnection().prepareStatement(sql);
        // A null writer means the statement takes no parameters, and params is ignored.
        if (writer != null) {
            writer.writeValues(ps, params);
        }
        return ps;
    }

    public List list() throws BasicException {
        return list(null);
    }

    public List list(Object params) throws BasicException {
        // Try-with-resources closes the result set and the statement on success and on error.
        try (PreparedStatement ps = prepare(params); ResultSet rs = ps.executeQuery()) {
            List result = new ArrayList();
            while (rs.next()) {
                // The reader is called once per row, in the order the SQL returns them.
                result.add(reader.readValues(rs));
            }
            return result;
        } catch (SQLException ex) {
            throw new BasicException(ex.getMessage(), ex);
        }
    }

    public Object find(Object params) throws BasicException {
        // Runs the full query and keeps only the first row, so the ORDER BY in the SQL decides
        // which row wins. For example, ORDER BY ID DESC gives the highest ID. No rows gives null.
        List result = list(params);
        return result.isEmpty() ? null : result.get(0);
    }

    public int exec(Object params) throws BasicException {
        try (PreparedStatement ps = prepare(params)) {
            // Returns the JDBC count of rows changed.
            return ps.executeUpdate();
        } catch (SQLException ex) {
            throw new BasicException(ex.getMessage(), ex);
        }
    }
}
