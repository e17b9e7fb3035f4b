/*
 * Gives the caisse access to the call-centre orders in TICKETS_CALLCENTER through the shared
 * session. The caisse timer polls the count of unnotified rows, setTicketCallCenterNotify changes
 * the flag, and the tracking panel reads every row as display text.
 */
package com.telvozo.dao;

import com.telvozo.basic.BasicException;
import com.telvozo.data.loader.DataParams;
import com.telvozo.data.loader.PreparedSentence;
import com.telvozo.data.loader.SerializerWriteParams;
import com.telvozo.data.loader.Session;
import com.telvozo.format.Formats;
import com.telvozo.pos.forms.BeanFactoryDataSingle;

import java.text.SimpleDateFormat;
import java.util.List;

/**
 * The orders that the call centre writes into TICKETS_CALLCENTER.
 */
public class DataLogicOrder extends BeanFactoryDataSingle {

    protected Session s;

    @Override
    public void init(Session s) {
        this.s = s;
    }

    /** Marks every call-centre order as notified (or not). */
    public void setTicketCallCenterNotify(final boolean notified) throws BasicException {
        // The statement has no WHERE clause, so it sets the flag on every row, past orders
        // included.
        new PreparedSentence(s, "UPDATE TICKETS_CALLCENTER SET NOTIFIED = ?", SerializerWriteParams.INSTANCE).exec(new DataParams() {
            @Override
            public void writeValues() throws BasicException {
                setBoolean(1, notified);
            }
        });
    }

    /** The count of call-centre orders not yet notified. */
    public int getCountTicketCallCenter() throws BasicException {
        // COUNT(*) always returns one row, so find never returns null here. No writer is needed
        // because the statement has no parameters.
        return (Integer) new PreparedSentence(s, "SELECT COUNT(*) FROM TICKETS_CALLCENTER WHERE NOTIFIED = FALSE",
                null, rs -> rs.getInt(1)).find(null);
    }

    /** The call-centre orders, newest first, one text each. */
    public List<String> getTicketsCallCenter() throws BasicException {
        // A new formatter is made per call because SimpleDateFormat is not thread-safe, and the
        // row lambda below uses it.
        SimpleDateFormat dateFormatter = new SimpleDateFormat("dd/MM/yyyy HH:mm");
        // Each row becomes "N° " + number, creation time as dd/MM/yyyy HH:mm, customer, phone,
        // address and the total in euros, separated by three spaces. A NULL text column shows as
        // "null".
        return new PreparedSentence(s,
                "SELECT NUM_ORDER, CREATED, CUSTOMER, PHONE, ADDRESS, TOTAL FROM TICKETS_CALLCENTER ORDER BY CREATED DESC",
                null, rs -> "N° " + rs.getInt(1) + "   " + dateFormatter.format(rs.getTimestamp(2)) + "   " + rs.getString(3)
                        + "   " + rs.getString(4) + "   " + rs.getString(5) + "   " + Formats.CURRENCY.formatValue(rs.getDouble(6))).list();
    }
}
