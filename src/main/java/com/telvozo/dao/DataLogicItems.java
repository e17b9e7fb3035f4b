/*
 * Answers whether a date falls inside a closing period. JRootApp creates it through getBean and
 * calls init with the shared session before handing it out.
 */
package com.telvozo.dao;

import com.telvozo.basic.BasicException;
import com.telvozo.data.loader.DataParams;
import com.telvozo.data.loader.PreparedSentence;
import com.telvozo.data.loader.SerializerWriteParams;
import com.telvozo.data.loader.Session;
import com.telvozo.pos.forms.BeanFactoryDataSingle;

import java.util.Date;

public class DataLogicItems extends BeanFactoryDataSingle {

    protected Session s;

    @Override
    public void init(Session s) {
        this.s = s;
    }

    /**
     * True when a closing (CLOTURES row) of that type, "j" day, "m" month or "a" year, covers the date.
     */
    public boolean isClotured(final String type, final Date date) throws BasicException {
        // The same date is bound to both placeholders, so the bounds are inclusive: a closing from
        // day 1 to day 31 covers both the first and the last moment. Any matching row makes the
        // result true.
        return new PreparedSentence(s,
                "SELECT ID FROM CLOTURES WHERE TYPE = ? AND DATE_START <= ? AND DATE_END >= ?",
                SerializerWriteParams.INSTANCE, rs -> rs.getInt(1)).find(new DataParams() {
            @Override
            public void writeValues() throws BasicException {
                setString(1, type);
                setTimestamp(2, date);
                setTimestamp(3, date);
            }
        }) != null;
    }
}
